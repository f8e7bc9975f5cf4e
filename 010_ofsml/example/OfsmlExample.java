/*
 * Example of the OFSML formatter's library calls (010_ofsml):
 *   ./run 010_ofsml 010_ofsml/example/OfsmlExample.java
 * OFS request -> OFSML 1.2.2 -> request -> OFS, then the core's OFS reply -> typed response -> OFSML.
 */
import com.fendenor.tocf.ofsml.OfsmlFormatter;
import com.fendenor.tocf.ofsml.OfsmlRequest;
import com.fendenor.tocf.ofsml.OfsmlResponse;

public class OfsmlExample
{
	public static void main(String[] args) throws Exception
	{
		OfsmlFormatter formatter = new OfsmlFormatter();
		OfsmlRequest request = formatter.createOFSRequest("CUSTOMER,/S/PROCESS,INPUTT/123456,100", true);
		String ofsml = request.saveString();
		System.out.println(ofsml);

		OfsmlRequest again = formatter.createOFSMLRequest(ofsml, true);
		System.out.println(again.getClass().getSimpleName() + ": " + again.toOfsString());

		OfsmlResponse response = formatter.createOfsResponse("100/MSG1/1,SHORT.NAME:1:1=JOHN,SECTOR:1:1=1000".getBytes("UTF-8"),
				again, "UTF-8", 0, 15);
		System.out.println(response.getClass().getSimpleName() + ", error code " + response.getErrorCode());
		System.out.println(response.saveString());
	}
}
