/*
 * Checks FlavourInfo's constants against how callers use them: the host must resolve relative
 * request paths, the identity values must agree, the distance and date pattern must print fixed
 * text, and each HTML text must parse as one document. Both a SimpleDateFormat and a java.time
 * formatter are built from the same pattern, so both date APIs must give the same output and read
 * it back.
 */
package app.com.arresto.Flavor_Id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;
import org.junit.Test;

public class FlavourInfoTest {
    private static final LocalDateTime AFTERNOON = LocalDateTime.of(2024, 12, 30, 14, 5);
    /**
     * Same minute but hour 2 instead of 14, so with a 12-hour pattern both print 02:05 and only
     * the AM/PM marker differs.
     */
    private static final LocalDateTime MORNING = AFTERNOON.withHour(2);
    private static final String SUP = "<sup>1</sup>";
    /**
     * Locale.US fixes the AM/PM text, so the expected strings do not depend on the machine's
     * locale.
     */
    private final SimpleDateFormat simple = new SimpleDateFormat(FlavourInfo.date_format, Locale.US);
    private final DateTimeFormatter modern = DateTimeFormatter.ofPattern(FlavourInfo.date_format, Locale.US);

    private String simple(LocalDateTime time) {
        return simple.format(Date.from(time.atZone(ZoneId.systemDefault()).toInstant()));
    }

    private String modern(LocalDateTime time) {
        return modern.format(time);
    }

    @Test
    public void hostResolvesRequestPathsUnderConnect() {
        // resolve replaces whatever follows the last slash of HOST's path, so the expected
        // /connect/login holds only if that slash comes right after connect.
        URI request = URI.create(FlavourInfo.HOST).resolve("login");
        assertEquals(URI.create(FlavourInfo.Base).getHost(), request.getHost());
        assertEquals("/connect/login", request.getPath());
    }

    @Test
    public void appIdentityIsOneValueAndClientIdIsNumericText() {
        assertEquals(FlavourInfo.APP_ID, FlavourInfo.PACKAGE_NAME);
        int client = Integer.parseInt(FlavourInfo.Fl_CLIENT_ID);
        // The round trip rejects forms that parse but change on printing: "007" parses to 7, and
        // "7" does not equal "007".
        assertEquals(FlavourInfo.Fl_CLIENT_ID, String.valueOf(client));
    }

    @Test
    public void distanceIsScaledAndLabelled() {
        assertEquals("12.5 km", 12.5 * FlavourInfo.distance_unit + " " + FlavourInfo.unit_name);
    }

    @Test
    public void bothFormattersTellMorningFromAfternoonInTheCalendarYear() {
        assertEquals("30-12-2024 02:05 PM", simple(AFTERNOON));
        assertEquals("30-12-2024 02:05 AM", simple(MORNING));
        assertEquals("30-12-2024 02:05 PM", modern(AFTERNOON));
        assertEquals("30-12-2024 02:05 AM", modern(MORNING));
    }

    @Test
    public void formattedTimeParsesBackWithTheSameLocale() throws Exception {
        Date parsed = simple.parse(simple(AFTERNOON));
        // AFTERNOON has zero seconds, so a minute-precision pattern can return it exactly.
        assertEquals(AFTERNOON, LocalDateTime.ofInstant(parsed.toInstant(), ZoneId.systemDefault()));
        assertEquals(AFTERNOON, LocalDateTime.parse(modern(AFTERNOON), modern));
    }

    @Test
    public void eachHtmlTextIsOneWholeDocumentWithEntitiesAndMailLinksThatAParserReads() throws Exception {
        for (String html : new String[] {FlavourInfo.server_alert, FlavourInfo.webData, FlavourInfo.webData_spenish}) {
            assertTrue(html.startsWith("<html>"));
            assertEquals(html.indexOf("<html>"), html.lastIndexOf("<html>"));
            assertEquals(html.indexOf("</html>"), html.length() - "</html>".length());
            StringBuilder text = new StringBuilder();
            // An array lets the anonymous callback increment the count, since captured locals must
            // be effectively final.
            int[] mailLinks = {0};
            new ParserDelegator().parse(new StringReader(html), new HTMLEditorKit.ParserCallback() {
                @Override
                public void handleText(char[] data, int pos) {
                    text.append(data);
                }

                @Override
                public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributes, int pos) {
                    Object href = attributes.getAttribute(HTML.Attribute.HREF);
                    if (tag == HTML.Tag.A && String.valueOf(href).startsWith("mailto:")) mailLinks[0]++;
                }
            }, true);
            // The parser turns known entities into characters, so an ampersand followed by a word
            // character in the text means an entity it could not read.
            assertFalse(text.toString().matches("(?s).*&\\w.*"));
            // The -1 limit keeps trailing empty pieces, so this counts every "mailto:" in the raw
            // text, and each one must be the href of an a tag.
            assertEquals(html.split("mailto:", -1).length - 1, mailLinks[0]);
        }
    }

    @Test
    public void eachTermsPartKeepsItsMarkerAheadOfItsFootnote() {
        for (String terms : new String[] {FlavourInfo.webData, FlavourInfo.webData_spenish}) {
            // The last h3 starts the second part, and the check needs it to exist after position
            // 0.
            int privacy = terms.lastIndexOf("<h3");
            assertTrue(privacy > 0);
            for (String part : new String[] {terms.substring(0, privacy), terms.substring(privacy)}) {
                int marker = part.indexOf(SUP);
                int footnote = part.indexOf(SUP + " developed by");
                // A marker index lower than the footnote's means an earlier superscript appears
                // before the footnote that uses it.
                assertTrue(marker >= 0 && marker < footnote);
            }
        }
    }
}
