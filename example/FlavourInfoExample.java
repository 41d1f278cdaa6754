import app.com.arresto.Flavor_Id.FlavourInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Locale;

/**
 * A caller's part: reads FlavourInfo's constants to show a server address, the app's identity, a
 * date-time and a distance, and writes the HTML texts to files that a browser opens.
 * Usage: java -cp target/classes example/FlavourInfoExample.java DATE_TIME DISTANCE_KM OUT_DIR
 * for example 2024-12-30T14:05 12.5 target/example
 */
public class FlavourInfoExample {
    public static void main(String[] args) throws Exception {
        LocalDateTime when = LocalDateTime.parse(args[0]);
        double distance_km = Double.parseDouble(args[1]);
        Path out = Files.createDirectories(Path.of(args[2]));

        System.out.println("Server: " + FlavourInfo.HOST);
        System.out.println("Package: " + FlavourInfo.PACKAGE_NAME);
        System.out.println("Client id: " + FlavourInfo.Fl_CLIENT_ID);
        Date date = Date.from(when.atZone(ZoneId.systemDefault()).toInstant());
        System.out.println("Date: " + new SimpleDateFormat(FlavourInfo.date_format, Locale.US).format(date));
        System.out.println("Distance: " + distance_km * FlavourInfo.distance_unit + " " + FlavourInfo.unit_name);

        write(out.resolve("server_alert.html"), FlavourInfo.server_alert);
        write(out.resolve("terms.html"), FlavourInfo.webData);
        write(out.resolve("terms_spanish.html"), FlavourInfo.webData_spenish);
        System.out.println("HTML files written to " + out);
    }

    // The texts hold typographic quotes and declare no charset, so a UTF-8 byte order mark tells the browser.
    private static void write(Path file, String html) throws Exception {
        Files.writeString(file, "\uFEFF" + html);
    }
}
