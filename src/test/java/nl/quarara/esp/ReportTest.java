/*
 * Checks the PDF report of the log files. Seventy empty files plus esp.log make 71 names over two
 * pages, sent as a logfiles.pdf attachment, and the download is logged.
 */
package nl.quarara.esp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

public class ReportTest
{
	@Test
	public void reportOfTheLogFiles() throws Exception
	{
		File dir = EspClient.newLogDir();
		for (int i = 0; i < 70; i++)
			new File(dir, "file" + i + ".log").createNewFile();
		EspClient client = new EspClient();
		client.logOn("demo", "demo");
		client.click("", "Report");
		assertEquals("application/pdf", client.connection.getContentType());
		assertEquals("attachment; filename=\"logfiles.pdf\"", client.connection.getHeaderField("Content-Disposition"));
		PdfReader reader = new PdfReader(client.body);
		StringBuilder text = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++)
			text.append(new PdfTextExtractor(reader).getTextFromPage(page));
		// Counts the .log names in the extracted text by splitting on them.
		assertEquals(text.toString(), 71, text.toString().split("\\.log").length - 1);
		assertTrue(text.toString(), text.toString().contains("Log files") && text.toString().contains("Page 2 of") && reader.getNumberOfPages() == 2);
		// esp.log in the new directory must record that the report download ended normally.
		assertTrue(new String(Files.readAllBytes(new File(dir, "esp.log").toPath()), "UTF-8").contains("downloading ended normally"));
	}
}
