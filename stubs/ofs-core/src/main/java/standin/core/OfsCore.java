/*
 * STAND-IN, not project code: a small OFS core standing for the banking core that the connector
 * server hands its OFS requests to. It checks the sign-on against a users list, runs transactions
 * (functions I, S, A, R, D) over a local record store and answers ENQUIRY.SELECT over the stored
 * records, in the reply shapes the project's OFSML module parses.
 */
package standin.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Data folder layout: <code>core.properties</code> (users, applications, enquiries) and
 * <code>records/&lt;APPLICATION&gt;/&lt;ID&gt;</code>, one <code>FIELD:m:s=VALUE</code> line per field.
 */
public class OfsCore
{
	/** Default data folder: &lt;tc.home&gt;/standin. */
	public static File defaultDataDir()
	{
		return new File(System.getProperty("tc.home", "."), "standin");
	}

	private final File _records;
	private final Properties _config = new Properties();
	private final List<String> _applications;
	private int _msgCount = 0;

	public OfsCore(File dataDir) throws IOException
	{
		try (InputStream in = new FileInputStream(new File(dataDir, "core.properties")))
		{
			_config.load(in);
		}
		_records = new File(dataDir, "records");
		_applications = Arrays.asList(_config.getProperty("applications", "").trim().split("\\s*,\\s*"));
	}

	/** Runs one OFS request and returns the core's OFS reply. */
	public synchronized String process(String ofs)
	{
		List<String> parts = split(ofs.trim(), ',');
		if (parts.size() < 3)
			return "OFS MESSAGE INVALID";
		String signOnError = signOn(parts.get(2));
		if (signOnError != null)
			return signOnError;
		try
		{
			if (parts.get(0).equals("ENQUIRY.SELECT"))
				return enquiry(parts);
			return transaction(parts);
		} catch (IOException e)
		{
			return "OFSERROR_PROCESS " + e.getMessage();
		}
	}

	/** null when USER/PASSWORD[/COMPANY] signs on, else the core's error text. */
	private String signOn(String field)
	{
		String[] sign = field.split("/", -1);
		String user = _config.getProperty("user." + sign[0]);
		if (sign[0].isEmpty())
			return "NO SIGN ON NAME SUPPLIED";
		if (user == null || sign.length < 2 || !user.split(",")[0].equals(sign[1]))
			return "SECURITY VIOLATION";
		if (sign.length > 2 && !sign[2].isEmpty() && !Arrays.asList(user.split(",")).subList(1, user.split(",").length).contains(sign[2]))
			return "INVALID COMPANY SPECIFIED DURING SIGN ON PROCESS";
		return null;
	}

	// ---------------------------------------------------------------- transactions

	/** APP,VERSION[/FUNC[/PROC]],USER/PASS[/CO],ID[/MSGID][,FIELD:m:s=VALUE...][//AUX...] */
	private String transaction(List<String> parts) throws IOException
	{
		String app = parts.get(0);
		if (!_applications.contains(app))
			return "APPLICATION MISSING";
		String[] options = parts.get(1).split("/", -1);
		String function = (options.length > 1 && !options[1].isEmpty()) ? options[1].substring(0, 1) : "I";
		boolean validateOnly = options.length > 2 && options[2].equals("VALIDATE");
		String user = parts.get(2).split("/")[0];
		String idField = (parts.size() > 3) ? unquote(parts.get(3)) : "";
		String id = idField;
		String msgId;
		int slash = idField.indexOf('/');
		if (slash >= 0)
		{
			id = idField.substring(0, slash);
			msgId = idField.substring(slash + 1);
		} else
		{
			msgId = String.valueOf(System.currentTimeMillis()) + "." + (++_msgCount);
		}
		LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();
		for (int i = 4; i < parts.size(); i++)
		{
			String f = parts.get(i);
			int aux = f.indexOf("//");
			if (aux >= 0)
				f = f.substring(0, aux);
			if (f.isEmpty())
				break;
			int eq = f.indexOf('=');
			if (eq <= 0)
				return error(id, msgId, f + " IS AN INVALID FIELD NAME FOR " + app);
			fields.put(fieldKey(f.substring(0, eq)), unquote(f.substring(eq + 1)));
			if (aux >= 0)
				break;
		}

		// The banking core keeps an unauthorised change in a separate unauthorised file beside the
		// live record, and on authorisation it moves the replaced record to history. This stub
		// keeps one file per id, so input overwrites that file directly and no history is kept.
		LinkedHashMap<String, String> record = (id.isEmpty()) ? null : read(app, id);
		// Only the functions I, S, A, R and D are handled here. The banking core also has others,
		// such as V to verify and H to restore from history, which this stub answers with its
		// INVALID FUNCTION error.
		switch (function)
		{
			case "I":
				if (id.isEmpty())
					id = nextId(app);
				if (record == null)
					record = new LinkedHashMap<String, String>();
				if ("REVE".equals(record.get("RECORD.STATUS:1:1")))
					return error(id, msgId, "RECORD REVERSED");
				record.putAll(fields);
				record.put("RECORD.STATUS:1:1", "INAU");
				record.put("CURR.NO:1:1", String.valueOf(currNo(record) + 1));
				record.put("INPUTTER:1:1", user);
				break;
			case "S":
				if (record == null)
					return error(id, msgId, "RECORD NOT FOUND");
				return reply(id, msgId, record);
			case "A":
				if (record == null || !"INAU".equals(record.get("RECORD.STATUS:1:1")))
					return error(id, msgId, "MISSING " + app + " RECORD TO AUTHORISE");
				record.remove("RECORD.STATUS:1:1");
				record.put("AUTHORISER:1:1", user);
				break;
			case "R":
				if (record == null || record.containsKey("RECORD.STATUS:1:1"))
					return error(id, msgId, "MISSING AUTHORISED " + app + " RECORD TO REVERSE");
				record.put("RECORD.STATUS:1:1", "REVE");
				record.put("INPUTTER:1:1", user);
				break;
			case "D":
				if (record == null || !"INAU".equals(record.get("RECORD.STATUS:1:1")))
					return error(id, msgId, "MISSING UNAUTHORISED " + app + " RECORD TO DELETE");
				if (!validateOnly)
					Files.delete(recordFile(app, id).toPath());
				return reply(id, msgId, record);
			default:
				return error(id, msgId, "INVALID FUNCTION " + function);
		}
		if (!validateOnly)
			write(app, id, record);
		return reply(id, msgId, record);
	}

	private static String reply(String id, String msgId, Map<String, String> record)
	{
		StringBuilder sb = new StringBuilder(id).append('/').append(msgId).append("/1");
		for (Map.Entry<String, String> e : record.entrySet())
			sb.append(',').append(e.getKey()).append('=').append(e.getValue());
		return sb.toString();
	}

	private static String error(String id, String msgId, String text)
	{
		return id + "/" + msgId + "/-1/NO," + text;
	}

	/** FIELD, FIELD:m or FIELD:m:s with empty parts taken as 1. */
	private static String fieldKey(String name)
	{
		String[] p = name.split(":", -1);
		String mv = (p.length > 1 && !p[1].isEmpty()) ? p[1] : "1";
		String sv = (p.length > 2 && !p[2].isEmpty()) ? p[2] : "1";
		return p[0] + ":" + mv + ":" + sv;
	}

	private static int currNo(Map<String, String> record)
	{
		try
		{
			return Integer.parseInt(record.getOrDefault("CURR.NO:1:1", "0"));
		} catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/** One more than the highest numeric id stored for the application. */
	private String nextId(String app)
	{
		long max = 0;
		String[] ids = new File(_records, app).list();
		for (int i = 0; ids != null && i < ids.length; i++)
		{
			if (ids[i].matches("\\d{1,18}"))
				max = Math.max(max, Long.parseLong(ids[i]));
		}
		return String.valueOf(max + 1);
	}

	// ---------------------------------------------------------------- enquiries

	/** ENQUIRY.SELECT,,USER/PASS[/CO],NAME[,FIELD:OP=VALUE...] */
	private String enquiry(List<String> parts) throws IOException
	{
		String name = (parts.size() > 3) ? parts.get(3) : "";
		if (name.isEmpty())
			return "ENQUIRY NAME NOT SUPPLIED";
		String def = _config.getProperty("enquiry." + name);
		if (def == null)
			return "MISSING ENQUIRY " + name;
		String[] cols = def.trim().split("\\s+");
		String app = cols[0];
		List<String[]> criteria = new ArrayList<String[]>();
		for (int i = 4; i < parts.size(); i++)
		{
			String c = parts.get(i);
			int colon = c.indexOf(':');
			int eq = c.indexOf('=', colon + 1);
			if (colon <= 0 || eq < 0)
				return "INVALID OPERAND SUPPLIED TO SELECTION " + c;
			criteria.add(new String[] { c.substring(0, colon), c.substring(colon + 1, eq).toUpperCase(), unquote(c.substring(eq + 1)) });
		}

		StringBuilder sb = new StringBuilder("ENQUIRY=").append(name).append(',');
		for (int i = 1; i < cols.length; i++)
			sb.append(i > 1 ? "/" : "").append(cols[i]).append("::").append(cols[i]);
		sb.append(',');
		int rows = 0;
		for (String id : sortedIds(app))
		{
			LinkedHashMap<String, String> record = read(app, id);
			if (!matches(id, record, criteria))
				continue;
			sb.append(rows++ > 0 ? "," : "");
			for (int i = 1; i < cols.length; i++)
			{
				String v = cols[i].equals("@ID") ? id : record.getOrDefault(fieldKey(cols[i]), "");
				sb.append(i > 1 ? "\t" : "").append('"').append(v.replace('"', '\'')).append('"');
			}
		}
		if (rows == 0)
			sb.append("\"No records were found that matched the selection criteria\"");
		return sb.toString();
	}

	private static boolean matches(String id, Map<String, String> record, List<String[]> criteria)
	{
		for (String[] c : criteria)
		{
			String v = c[0].equals("@ID") ? id : record.getOrDefault(fieldKey(c[0]), "");
			int cmp = compare(v, c[2]);
			boolean ok;
			switch (c[1])
			{
				case "EQ": ok = cmp == 0; break;
				case "NE": ok = cmp != 0; break;
				case "GT": ok = cmp > 0; break;
				case "GE": ok = cmp >= 0; break;
				case "LT": ok = cmp < 0; break;
				case "LE": ok = cmp <= 0; break;
				case "LK": ok = v.matches(java.util.regex.Pattern.quote(c[2]).replace("...", "\\E.*\\Q")); break;
				default: ok = false;
			}
			if (!ok)
				return false;
		}
		return true;
	}

	/** Numbers compare as numbers, other values as text. */
	private static int compare(String a, String b)
	{
		try
		{
			return new java.math.BigDecimal(a).compareTo(new java.math.BigDecimal(b));
		} catch (NumberFormatException e)
		{
			return a.compareTo(b);
		}
	}

	private List<String> sortedIds(String app)
	{
		String[] ids = new File(_records, app).list();
		List<String> l = new ArrayList<String>(Arrays.asList(ids == null ? new String[0] : ids));
		l.sort(OfsCore::compare);
		return l;
	}

	// ---------------------------------------------------------------- record store

	private File recordFile(String app, String id)
	{
		return new File(new File(_records, app), id.replace('/', '_').replace('\\', '_'));
	}

	private LinkedHashMap<String, String> read(String app, String id) throws IOException
	{
		File f = recordFile(app, id);
		if (!f.isFile())
			return null;
		LinkedHashMap<String, String> record = new LinkedHashMap<String, String>();
		for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8))
		{
			int eq = line.indexOf('=');
			if (eq > 0)
				record.put(line.substring(0, eq), line.substring(eq + 1));
		}
		return record;
	}

	private void write(String app, String id, Map<String, String> record) throws IOException
	{
		File f = recordFile(app, id);
		f.getParentFile().mkdirs();
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : record.entrySet())
			sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
		Files.write(f.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- OFS text

	/** Splits on sep outside double quotes; the quotes stay. */
	static List<String> split(String s, char sep)
	{
		List<String> l = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		for (char c : s.toCharArray())
		{
			if (c == '"')
				quoted = !quoted;
			if (c == sep && !quoted)
			{
				l.add(sb.toString());
				sb.setLength(0);
			} else
			{
				sb.append(c);
			}
		}
		l.add(sb.toString());
		return l;
	}

	private static String unquote(String s)
	{
		return (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) ? s.substring(1, s.length() - 1) : s;
	}
}
