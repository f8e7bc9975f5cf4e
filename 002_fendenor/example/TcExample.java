/*
 * Example of the TC client API (002_fendenor, com.fendenor.tocf.tcc), run against the connector-server
 * stand-in: pings the server on the channel given, then sends each OFS request given and prints the reply.
 *   ./run 002_fendenor 002_fendenor/example/TcExample.java tcp-tcp 'CUSTOMER,/S/PROCESS,INPUTT/123456,300'
 */
import com.fendenor.tocf.tcc.TCCFactory;
import com.fendenor.tocf.tcc.TCConnection;
import com.fendenor.tocf.tcc.TCResponse;

public class TcExample
{
	public static void main(String[] args) throws Exception
	{
		TCCFactory factory = TCCFactory.getInstance();
		TCConnection connection = factory.createTCConnection(args[0]);
		System.out.println("ping: " + connection.ping());
		for (int i = 1; i < args.length; i++)
		{
			TCResponse response = factory.createOfsRequest(args[i]).send(connection);
			System.out.println("send: " + response.getOFSString() + " (error " + response.getErrorCode() + ")");
		}
		connection.close();
	}
}
