package com.fendenor.tocf.security;

import com.fendenor.tocf.common.CommonTrace;

import org.apache.log4j.Logger;

/**
 * This class defines the trace for security
 *
 */
public final class TCSecurityTrace extends CommonTrace
{

  private static String [] categories = null;

  //security Trace
  public static Logger SECADMIN = Logger.getLogger("securityAdmin");
  public static Logger LOGIN = Logger.getLogger("securityLogin");



  static
  {
    //
    // Binding the properties file the log4j system.
    //
    try
    {
      // These names must match the logger names above so that the loaded configuration applies to
      // SECADMIN and LOGIN. reloadConfig reuses this array.
      categories = new String[2];
      categories[0] = new String("securityAdmin");
      categories[1] = new String("securityLogin");
      loadConfigurationFile(categories);
    }
    catch(Exception e)
    {
      // The error is sent to the System.err output  
      e.printStackTrace();
    }

  }

  /**
   * Reload the logging configuration
   */
  public static void reloadConfig()
  {
    try
    {
      loadConfigurationFile(categories);
    }
    catch(Exception e)
    {
      // The error is sent to the System.err output
      e.printStackTrace();
    }
  }
  
  
}
