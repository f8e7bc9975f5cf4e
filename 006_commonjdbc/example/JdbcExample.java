// README example of 006_commonjdbc: JDBCUtil with an HSQLDB driver loaded from its jar by path.
// Run from the repository root after `mvn -B install`:
//   ./run 006_commonjdbc 006_commonjdbc/example/JdbcExample.java [driver-jar]
import com.fendenor.tocf.commonjdbc.JDBCTableStructure;
import com.fendenor.tocf.commonjdbc.JDBCUtil;

import java.sql.ResultSet;
import java.sql.Types;

public class JdbcExample {
	public static void main(String[] args) throws Exception {
		JDBCUtil db = new JDBCUtil();
		db.setDriver("org.hsqldb.jdbc.JDBCDriver");
		db.setDriverPath(args.length > 0 ? args[0] : "006_commonjdbc/target/drivers/hsqldb.jar");
		db.setConnectionString("jdbc:hsqldb:mem:example");
		db.setUser("SA");
		if (!db.connectDB()) {
			System.out.println("cannot connect (see home/log/global.log)");
			return;
		}
		System.out.println("connected to " + db.getDBName() + " " + db.getDBVersion());

		JDBCTableStructure ts = db.createTableStructure();
		ts.addField("code", Types.VARCHAR, 10, false, true);
		ts.addField("amount", Types.INTEGER);
		db.createTable("account", ts);

		ts = db.setTableStructure("account");
		ts.addFieldValue("code", "ACC-1");
		ts.addFieldValue("amount", "250");
		db.insertIntoTable("account", ts);

		try (ResultSet rs = db.executeQuery("SELECT * FROM ACCOUNT")) {
			System.out.println(db.resultSetToVector(rs, true, true));
		}
		db.dropTable("account");
		db.closeDB();
	}
}
