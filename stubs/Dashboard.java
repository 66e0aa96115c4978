// Stand-in for the dashboard's payment endpoint (a billing service): charges nothing, answers "unpaid".
// java stubs/Dashboard.java [command...] serves until the command ends, exiting with its status.
// Makes target/dashboard.p12 (key and trusted certificate) and target/dashboard.key (public key).
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.regex.*;
import javax.crypto.*;
import javax.net.ssl.*;

public class Dashboard
{
	static PrivateKey key;

	public static void main(String[] args) throws Exception
	{
		Files.createDirectories(Paths.get("target"));
		Files.deleteIfExists(Paths.get("target/dashboard.p12"));
		run(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "dashboard", "-keyalg", "RSA",
				"-dname", "CN=dashboard", "-ext", "SAN=dns:dashboard-v2.example,dns:dashboard-v2-dev.example",
				"-keystore", "target/dashboard.p12", "-storepass", "changeit");
		char[] pass = "changeit".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(new FileInputStream("target/dashboard.p12"), pass);
		key = (PrivateKey) store.getKey("dashboard", pass);
		byte[] pub = store.getCertificate("dashboard").getPublicKey().getEncoded();
		Files.writeString(Paths.get("target/dashboard.key"), Base64.getEncoder().encodeToString(pub));

		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(store, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/api/payment", Dashboard::pay);
		server.start();
		if (args.length > 0)
			System.exit(run(args));
	}

	static int run(String... command) throws Exception
	{
		return new ProcessBuilder(command).inheritIO().start().waitFor();
	}

	static String field(String json, String name)
	{
		Matcher m = Pattern.compile("\"" + name + "\":\"?([^\",}]*)").matcher(json);
		return m.find() ? m.group(1).replace("\\/", "/") : null;
	}

	static void pay(HttpExchange ex) throws IOException
	{
		String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
		String type = field(body, "paymentType");
		String answer = "{\"status\":\"unpaid\",\"paymentType\":\"" + type + "\",\"amount\":" + field(body, "amount");
		int status = 200;
		try
		{
			if ("owner-cc".equals(type))
			{
				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.DECRYPT_MODE, key);
				String[] card = new String(cipher.doFinal(Base64.getDecoder().decode(field(body, "cc"))), "UTF-8").split(",");
				answer += ",\"last4\":\"" + card[0].substring(card[0].length() - 4) + "\",\"exp\":\"" + card[1] + "\"}";
			}
			else
			{
				String code = field(body, "code");
				if (!"owner-prepaid".equals(type) || code == null || code.isEmpty())
					throw new IllegalArgumentException("no prepaid code");
				answer += ",\"code\":\"" + code + "\"}";
			}
		}
		catch (Exception e)
		{
			status = 400;
			answer = e.toString();
		}
		byte[] out = answer.getBytes("UTF-8");
		ex.sendResponseHeaders(status, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}
}
