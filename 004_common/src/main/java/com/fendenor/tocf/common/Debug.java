package com.fendenor.tocf.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Define Debug helpers for Java applications.
 *
 * <p> The Debug class provides an easy way for printing debug (or any other) messages when developing java applications.
 * The message shall then be print out depending on the print <code>level</code> define.<BR>
 * In addition to this, the debug class provided the possibility to print out the <code>stackTrace</code> with the message,
 * providing full information about the code that wrote the message.
 *
 * <p> For detailed functionality and uses, see one of <code>{@link setPrintLevel(int) setPrintLevel()}</code>,
 * <code>{@link setStackDepth(int) setStackDepth()}</code>, <code>{@link setStackTrace(boolean) setStackTrace()}</code>,
 * <code>{@link setOutputStream(PrintStream) setOutputStream()}</code>, <code>{@link print} print()</code> methods.
 *
 * <p> For example in order to see all the messages printed out with a stackTrace, then use the code:<BR>
 *
 * <pre>
 * {@code
 * // set printLevel
 * Debug.setPrintLevel(1);
 *
 * // set stack information
 * Debug.setStackTrace(true);
 *
 * // set stack depth level
 * Debug.setStackDepth(Debug.AUTOSIZE);
 *
 * // print out a message with depth stack level
 * Debug.print("Entering process");
 * }
 * </pre>
 *
 * Note: The stack trace is captured into a buffer, then the stack information and the message
 * are printed on the System.out stream by default.
 */
public class Debug {

	/**
	 * Sequence number of the message. This
	 * number is not used internally but only to identify the message.
	 * @see setPrintLevel()
	 */
    private static int stmtNb = 0;

	/**
	 * Print level. Used to turn on/off the debug class or to change the debug level.
	 * The level allows to decide whether to print or not a message in function
	 * of hierarchy. Note: stackDepth may still be called or not, depending on the value.
	 *
	 * Levels are the following:
	 * <ul>
	 * <li> 0 -- no message
	 * <li> 1 -- all messages (default)
	 * </ul>
	 *
	 * @see setPrintLevel()
	 */
	private static int printLevel = 1;

	/**
	 * ByteArrayOutputStream used to store the stack trace.
	 *
	 * @see java.io.ByteArrayOutputStream
	 */
    private static ByteArrayOutputStream stackBuffer;

	/**
	 * Value to use when using setStackDepth(). Permit to use a complete stackTrace depth.
	 *
	 * @see setStackDepth() or getStackDepth()
	 */
	public static final int AUTOSIZE = 0;

	/**
	 * Value to use when using setStackDepth(). Permit to use only the caller and the parent
	 * stack.
	 *
	 * @see setStackDepth() or getStackDepth()
	 */
	public static final int CALLER = -1;

	/**
	 * Depth of the stack trace to print out by default when printLevel is 1. The number
	 * represent the number of upper level class to print. For example, 3 will print out the
	 * three first classes:
	 * <ul>
	 * <li> Caller of the debug.print()
	 * <li> Caller of the Caller
	 * <li> Caller of Caller of the Caller
	 * </ul>
	 *
	 * The value can also be:
	 * <ul>
	 * <li> Debug.CALLER to print only the Caller of the debug.print() and it's parent.
	 * <li> Debug.AUTOSIZE to print a complete stackTrace
	 * </ul>
	 *
	 * @see setStackDepth() or getStackDepth()
	 */
	static int stackDepth = AUTOSIZE;

  /**
   * StackTrace mode.
   */
  private static boolean stackTrace = true;

	/**
	 * Stack used to store sub class of the getCallingClass method.
	 */
	private static Stack stack;

 	/**
 	 * Stack Vector used to store sub class of the getCallingClass method.
 	 */
    private static Vector vStackTrace = new Vector();

	/**
	 * New Line variable. Allows to create real newline on OS that do not behave the same way.
	 * In order words a new line on windows is \r\n but only \n on Unix derivate, and so on...
	 *
	 * The newLine is define as follow depending on the detected platform:
	 * <ul>
	 * <li> Windows = \r\n
	 * <li> Mac OS = \r
	 * <li> Mac OSX = \n
	 * <li> Mandrake = \n
	 * <li> Red Hat = \n
	 * </ul>
	 *
	 * @see print()
	 */
  private static String newLine = System.getProperty("line.separator");

  /**
   * Stream used to print out debug messages.
   */
  private static PrintStream out = System.out;

  /**
   * Stream used to store the previous out value.
   * Sometimes the previous value is needed because we switch out to new value.
   */
  private static PrintStream previousOut = out;

  /**
   * Set print level. Used to turn on/off the debug class or to change the debug level.
   * The level allows to decide whether to print or not a message in function
   * of hierarchy. Note: stackDepth may still be called or not, depending on the value.
   *
   * Levels are the following:
   * <ul>
   * <li> ...
   * <li> 2
   * <li> 1 -- only messages for level 1 and 0
   * <li> 0 -- no message (turn off debug class)
   * </ul>
   *
   * @param iNewLevel Level to set
   * @see print()
   */
  public static void setPrintLevel(int iNewLevel){
    // No range check is made. print(String) is silent at 0 or below and numbers messages only at
    // exactly 1. print(int, String) prints when this value is at least the message level.
    printLevel = iNewLevel;
  }

  /**
   * get stack depth. The number represent the number of upper level class to print.
   * For example, 3 will print out the three first classes:
   * <ul>
   * <li> Caller of the debug.print()
   * <li> Caller of the Caller
   * <li> Caller of Caller of the Caller
   * </ul>
   *
   * The value can also be:
   * <ul>
   * <li> Debug.CALLER to print only the Caller of the debug.print() and it's parent.
   * <li> Debug.AUTOSIZE to print a complete stackTrace
   * </ul>
   *
   * @return stack depth.
   * @see print()
   */
  public static int getStackDepth(){
    return (stackDepth);
  }

  /**
   * get stack trace mode.
   * @return stack trace.
   * @see print()
   */
  public static boolean getStackTrace(){
    return (stackTrace);
  }

  /**
   * Activate or desactivate the debug class. Only handling two states: on / off.
   * Field printLevel will be set to 0 or to 1 depending on the state. Note: stackDepth
   * may still be called or not, depending on the value.
   *
   * @param newState new state. true for on, false for off.
   */
  public static void activate(boolean newState){
    if (newState)
    {
      // Turning on keeps an existing positive level such as 3. Only 0 or a negative level is
      // raised to 1.
      if (printLevel <= 0)
      {
        setPrintLevel(1);
      }
    }
    else
    {
      setPrintLevel(0);
    }
  }

  /**
   * Set stack depth. The number represent the number of upper level class to print.
   * For example, 3 will print out the three first classes:
   * <ul>
   * <li> Caller of the debug.print()
   * <li> Caller of the Caller
   * <li> Caller of Caller of the Caller
   * </ul>
   *
   * The value can also be:
   * <ul>
   * <li> Debug.CALLER to print only the Caller of the debug.print() and it's parent.
   * <li> Debug.AUTOSIZE to print a complete stackTrace
   * </ul>
   * @param size depth value to define.
   * @see print()
   */
  public static void setStackDepth(int size){
    stackDepth = size;
  }

  /**
   * Set stack trace mode. The stack trace should only be turned on in a development
   * environment because it is very heavy and slow down applications.
   * @param traceFlag true/false.
   */
  public static void setStackTrace(boolean traceFlag){
    stackTrace = traceFlag;
  }

  /**
   * Set an alternate output stream on the Debug class. The previous one
   * is saved in order to be able to restore it later.
   */
  public static void setOutputStream (PrintStream ostream){
  	// Only one previous stream is kept, so two calls in a row lose the first stream.
  	previousOut = out;
    out = ostream;
  }

  /**
   * Restore the output stream on the Debug class.
   */
  public static void restoreOutputStream (){
  	PrintStream ostream;

	// This swaps out and previousOut, so a second call switches back to the alternate stream.
	ostream = previousOut;
	previousOut = out;
	out = ostream;
  }

   /**
   * Capture the stack trace into a buffer. Call to the dump method for displaying it.
   * @see dump
   */
  private static synchronized void shoot(){
    // Mode 0 here is AUTOSIZE used as the "print out" mode. Whether the full stack or a short one
    // is shown still depends on stackDepth.
    shoot(AUTOSIZE); // default
  }

  /**
   * Capture the stack trace into a buffer. Mode allows to
   * parse and format the output when using the dump method.
   * @see dump
   * @param mode stackdump mode    <BR>
   *             0 = print out    <BR>
   *             1 = store in vStackTrace
   */
  private static synchronized void shoot(int mode)
  {
    try
    {
      // buffer receiving the stack dump
      stackBuffer = new ByteArrayOutputStream(1024);// default size is 32 bytes
      // Write the trace straight into the buffer, leaving the global System.err untouched.
      new Exception("Stack trace").printStackTrace(new PrintStream(stackBuffer));
      // The captured frames stay in stackBuffer for dump.

      // display stackTrace
      dump(mode);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Dump the stackTrace
   */
  private static void dump(int mode)
  {
    if (stackBuffer != null)
    {
      // the goal here is to remove the debug process from the stack
      stack = new Stack();
      // A new vector is made on each dump, so vStackTrace only reflects the latest capture.
      vStackTrace = new Vector();

      // StringTokenizer treats each character of newLine as a separate delimiter and drops empty
      // tokens, so \r\n yields no blank lines.
      StringTokenizer st = new StringTokenizer(stackBuffer.toString(), newLine);

      // stackDepth picks which frames are kept. The mode argument only picks printing versus
      // storing in vStackTrace.
      if (stackDepth == AUTOSIZE) // o = complete stack
      {
        // cut debug process part of the stack trace
        boolean start = false;
        String nextElement = null;
        while (st.hasMoreElements())
        {
          // get next element
          nextElement = ((String)st.nextElement()).trim();

          // remove "at " from begining of string
          if (nextElement.startsWith("at "))
          {
            nextElement = nextElement.substring(3);

            // keep 1 line only for debug to separate from calling classes
            // do not push it on the stack
            if (nextElement.indexOf("Debug.print") != -1)
            {
              // Everything before the first Debug.print frame is dropped, including the trace
              // header and the dumpStack, shoot and dump frames. Every frame naming Debug.print is
              // skipped as well. With no such frame, nothing is kept.
              start = true;
              continue;
            }
          }

          // Frames are pushed innermost first, so popping yields the outermost frame first.
          if (start){ // keep others elements
            // push element on stack
            stack.push(nextElement);
          }
        }


      	// print out the stack
        if (mode==AUTOSIZE)
	    		{
          // Each level adds one " -". The outermost frame prints as " ->", the next as " - ->".
          int nbCall = 0;
          while (!stack.isEmpty())
          {
            nbCall++;
            for (int i = 0; i < nbCall; i++)
            {
              out.print(" -");
            }
            // print out elements
            out.println(">" + (String)stack.pop());
          }
	    		} // End if

      	// Used to format the stack
        if (mode==1)
	    		{
          // vStackTrace ends up ordered outermost first and innermost last. getCallingClass reads
          // it from the end.
          while (!stack.isEmpty())
          {
            // append the element to the vector
            vStackTrace.addElement(((String)stack.pop()));
          }
	    		} // End if
      }
      else if (stackDepth == CALLER) // -1 only show caller and it's parent
      {
        // cut debug process part of the stack trace
        boolean start = false;
        String nextElement = null;
        while (st.hasMoreElements())
        {
          // get next element
          nextElement = ((String)st.nextElement()).trim();

          // remove "at " from begining of string
          if (nextElement.startsWith("at "))
          {
            nextElement = nextElement.substring(3);

            // keep 1 line only for debug to separate from calling classes
            // do not push it on the stack
            if (nextElement.indexOf("Debug.print") != -1)
            {
              start = true;
              continue;
            }
          }

          if (start){ // keep others elements
            // push element on stack
            stack.push(nextElement);
          }
        }

        // get the first element of the stack
        String oldElement = (String)stack.firstElement();

        // remove first element
        stack.removeElement(stack.firstElement());

        if (stack.isEmpty())
        {
          // no parent: print out the caller alone
          out.println(" ->" + oldElement);
        }
        else
        {
        // print out caller
        String firstElement = (String)stack.firstElement();
        // oldElement holds the direct caller of Debug.print and firstElement holds its caller, so
        // the parent is printed first, matching the outer-first AUTOSIZE order. With no kept
        // frame at all, firstElement throws NoSuchElementException, which the catch in shoot
        // prints in place of the trace.
        out.println(" ->" + firstElement);

        // print out its parent
        out.println(" - ->" + oldElement);
        }
      }
      else // user stack depth
      {
        // cut debug process part of the stack trace
        boolean start = false;
        // remove "at " and append it in the stack
        while (st.hasMoreElements())
        {
          // get element
          String nextElement = ((String)st.nextElement()).trim();
          // remove "at "
          if (nextElement.startsWith("at "))
          {
            nextElement = nextElement.substring(3);

            // do not push the debug line on the stack
            if (nextElement.indexOf("Debug.print") != -1)
            {
              start = true;
              continue;
            }
          }

          // The trace header and the Debug frames are cut, so the bottom of the stack is the
          // direct caller of Debug.print.
          if (start)
          {
            stack.push(nextElement);
          }
        }

        // keep only the stackDepth frames nearest the caller
        if (stackDepth > 0 && stack.size() > stackDepth)
        {
          stack.setSize(stackDepth);
        }

        int nbCall = 0;
        // Because of the post-increment, a depth of 3 prints the three frames nearest the caller,
        // outermost of them first, with one, two and three dashes. A depth below -1 prints nothing.
        while (!stack.isEmpty() && (nbCall++ < stackDepth))
        {
          for (int i = 0; i < nbCall; i++)
          {
            out.print(" -");
          }
          // print out elements
          out.println(">" + (String)stack.pop());
        }
      }
    } // End if
  } // End dump()

  /**
   * @param msg Message to print.
   */
  public static synchronized void print(String msg)
  {
    if (printLevel>0)
    {
      if (stackTrace) {
        // print message
        shoot();
  	  }

      // Levels above 1 print the message without a sequence number.
      if (printLevel==1) // Only show sequence number for level 1
      {
        // Sequence number of the message
		++stmtNb;
        out.print("Debug[" +stmtNb + "] >> ");
      }

      // Appending newLine before println leaves a blank line after each message.
      out.println(msg + newLine);
    }
  }

  /**
   * Print only stackTrace ie no message.
   */
  public static synchronized void print()
  {
    // This needs stackTrace on; otherwise vStackTrace keeps its previous contents. stackDepth is
    // set to AUTOSIZE for the capture only and then restored to the value chosen with
    // setStackDepth. Mode 1 stores the frames in vStackTrace and prints nothing.
    if (printLevel>0 && stackTrace)
    {
      int savedDepth = stackDepth;
      // initialized stack trace level to autoSize
      stackDepth = AUTOSIZE;

      // print stacktrace
      shoot(1);
      stackDepth = savedDepth;
    }
  }


   /**
   * @param iLevelMsg Only print messages with number superior or equal (can be negative) to the printLevel value.
   * @param msg       Message to print.
   */
  public static synchronized void print(int iLevelMsg, String msg)
  {
    // There is no printLevel>0 guard here, so a level of 0 still prints messages whose level is 0
    // or lower. Messages are always numbered.
    if (printLevel>=iLevelMsg)
    {
      if (stackTrace) {
      // print message
        shoot();
  	  }

      // Sequence number of the message
      ++stmtNb;
      out.print("Debug[" +stmtNb + "] >> ");
      out.println(msg + newLine);
    }
  }

	/**
	 * Get the calling class (latest class called) from the StackTrace.
	 *
	 * Basically, Debug.getCallingClass(1) will return the class that is the parent of the
	 * Debug.getCallingClass call. Debug.getCallingClass(2) will return what is before that an so on...
	 *
	 * @return The name of the Calling or Upper Class.
	 */
	public static synchronized String getCallingClass(int iUpperLevel)
	{
		String liClassName = "";
		String liLastClassName = "";

		int ix = -1;
		int iClassNumbers = 0;

		// number of different classes found so far
		int iFoundLevel = -1;
		Vector v = new Vector();
		String[] vStrings = null;


		// This fills vStackTrace with the frames above Debug.print, outermost first. If printLevel
		// is 0 or below or stackTrace is off, the vector is left from an earlier call, or empty,
		// giving "".
		print();
		iClassNumbers = vStackTrace.size();

		if (iClassNumbers > 0) {
			// The walk starts at the innermost frame, which is getCallingClass itself, so level 0
			// yields the Debug class and level 1 its caller. Consecutive frames of the same class
			// count once. A negative level returns "", and a level deeper than the stack returns
			// the outermost class found.
			ix = iClassNumbers-1;
			while (ix >= 0 && iFoundLevel < iUpperLevel) {
				// ----------------------------------------------------------------------------
				// get the class name
				// ----------------------------------------------------------------------------
				v = Util.splitV(vStackTrace.elementAt(ix).toString(), "(");
				// For example, "com.x.Foo$Inner.run(Foo.java:10)" gives "com.x.Foo$Inner.run" and
				// then the parts com, x, Foo$Inner, run.
				String liStringTrace = v.elementAt(0).toString();
				vStrings = Util.split(liStringTrace,  ".");
				int iSize = vStrings.length;

				// ----------------------------------------------------------------------------
				// parse new class only
        // test if the package name is awt type or swing type or equal the calling class
				// ----------------------------------------------------------------------------
				if (iSize > 1 && !vStrings[1].equals("awt") && !vStrings[1].equals("swing"))
				{
          // remove element that contains unuseful information: method
          vStrings[iSize-1] = "";
          // Frames whose second name part is awt or swing are passed over. The method part is
          // blanked before joining, and the last character of the joined text is cut below,
          // leaving "com.x.Foo$Inner".
          String liNewTrace =  Util.strArrayToString(vStrings, ".");

          iSize = liNewTrace.length();
          if (iSize>0)
          {
            liClassName = liNewTrace.substring(0,iSize-1);

            // remove inner class
            v = Util.splitV(liClassName, "$");
            // Only the text before the first $ is kept, so inner and anonymous classes count as
            // their outer class: "com.x.Foo".
            liClassName = v.elementAt(0).toString();

            if (!liClassName.equals(liLastClassName))
            {
              liLastClassName = liClassName;
              iFoundLevel++;
            }
          }
        }

				ix--;
			}
		}

		return (liClassName);
	}// End getCallingClass()


	/**
	 * Test method printing the stack with the default stack depth
	 * and then with the CALLER stack depth.
	 * @param v
	 */

	public static void main(String v[])
	{
		// call level 0
		CallerOfDebug d = new CallerOfDebug();
		d.process();
		System.out.println("________");
		Wrapper  w = new Wrapper();
		w.process();
		System.out.println("________");

		// The second run repeats the same calls with only the caller and its parent shown.
		setStackDepth (CALLER);
		// call level 0
		d = new CallerOfDebug();
		d.process();
		System.out.println("________");
		w = new Wrapper();
		w.process();
		System.out.println("________");
	}
}
