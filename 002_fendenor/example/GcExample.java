/*
 * Example of the older GC client API (002_fendenor, com.fendenor.gc.gcc), run against the
 * connector-server stand-in:
 *   ./run 002_fendenor 002_fendenor/example/GcExample.java tcp-tcp
 * A transaction is sent, posted and fetched again, then an enquiry lists the records.
 */
import com.fendenor.gc.gcc.GCCFactory;
import com.fendenor.gc.gcc.GCConnection;
import com.fendenor.gc.gcc.GCRequest;
import com.fendenor.gc.gcc.GCResponse;

public class GcExample
{
	public static void main(String[] args) throws Exception
	{
		GCCFactory factory = GCCFactory.getInstance();
		GCConnection connection = factory.createGCConnection(args[0]);

		GCResponse response = factory.createOfsRequest("CUSTOMER,/I/PROCESS,INPUTT/123456,200,SHORT.NAME=Ann Lee,SECTOR=2000")
				.send(connection);
		System.out.println("send:        " + response.getOFSString() + " (error " + response.getErrorCode() + ")");

		GCRequest posted = factory.createOfsRequest("CUSTOMER,/A/PROCESS,AUTHOR/654321,200");
		System.out.println("post:        " + posted.post(connection) + ", status " + posted.getStatus(connection));
		System.out.println("getResponse: " + posted.getResponse(connection).getOFSString());

		response = factory.createOfsRequest("ENQUIRY.SELECT,,INPUTT/123456,CUSTOMER.LIST,SECTOR:EQ=2000").send(connection);
		System.out.println("enquiry:     " + response.getOFSString());
		connection.close();
	}
}
