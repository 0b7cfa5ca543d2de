/*
 * Builds a tabular PDF report in memory with iText, acting both as the table builder and as its
 * own page event handler. The constructors that take labels create the table and its header rows.
 * createPdf then feeds each element of the collection to processObject, closes any open level
 * totals, adds the last table and returns the bytes. Rows alternate white and light grey, and
 * level totals build up in updateLevelTotals, which emits a total row whenever a sort key changes.
 * Each page gets a centred title, the date and time, and a "Page n of" footer whose total is
 * written into a shared template when the document closes.
 */
package nl.quarara.esp.reporting.itext;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPTableEvent;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import nl.quarara.esp.helpers.DateHelper;
import nl.quarara.jeelog.Log;

public abstract class PdfHelper extends PdfPageEventHelper {
	
	/**
	 * Given as width then height, so LANDSCAPE is wider than tall; the constructor's Document uses
	 * iText's default page size instead.
	 */
	protected static final Rectangle A4LANDSCAPE = new Rectangle(1400, 1000);
	protected static final Rectangle A4PORTRAIT = new Rectangle(1000, 1400);
	
	protected Document document;
	private String reportTitle;
	private Collection<?> collection;
	public static final String FILETYPE = "pdf";
	protected boolean rightAlign[];
	private String selections[][];
	protected PdfPTable table = null;
	private PdfPCell defaultCell;
	/**
	 * Flips on every data or level-break row to alternate the grey fill, and createTable resets it
	 * so each table starts with a white row.
	 */
	private boolean odd = true;
	/**
	 * Created on page 1, stamped into every footer and filled with the page count once in
	 * onCloseDocument.
	 */
	private PdfTemplate tpl;
	private BaseFont baseFont;
	private Font boldFont;
	protected String sortFields[];
	protected String labels[][];
	protected boolean translateLabel[];
	private int nrOfColumns;
	private int sizes[];
	protected String value[];
	protected boolean translate[];
	protected boolean bold[];
	protected boolean hasDescription[];
	protected String totals[];
	protected List<?> fields;
	/**
	 * Each non-null entry parses to an integer slot in previous and in the second dimension of
	 * totalAmount; entry 0 is never read by the level loops.
	 */
	protected String level[];
	/**
	 * Stays 0 until updateLevelTotals runs, so the final addTotalRow emits nothing for a report
	 * with no counted rows.
	 */
	protected int lastLevel = 0;
	protected String previous[];
	protected BigDecimal totalAmount[][];
	protected BigDecimal totalGenAmount[];
	protected static final BigDecimal ZERO = new BigDecimal(0);
	protected String reportLabels[][];
	protected int reportSizes[];
	protected boolean reportRightAlign[];
	protected int nrOfVariableFields;
	protected int nrOfFixedFields;
	protected int nrOfHeaderRows;
	protected int stdDecimals = 2;
	protected int collectionSize;

	/**
	 * totals must not be null because its length sizes the grand totals; previous and totalAmount
	 * exist only when level is given, and updateLevelTotals needs both.
	 */
	protected PdfHelper(String reportTitle, String selections[][], Collection<?> collection, String labels[][], int sizes[], boolean rightAlign[], List<?> fields, String sortFields[], String level[], String totals[]) throws Exception {
		this(reportTitle, selections, collection, labels, sizes, rightAlign);
		this.sortFields = sortFields;
		this.fields = fields;
		this.level = level;
		this.totals = totals;
		totalGenAmount = new BigDecimal[totals.length];
		for (int c = 0; c < totals.length; c++)
			totalGenAmount[c] = ZERO;
		if (level != null) {
			previous = new String[level.length];
			totalAmount = new BigDecimal[totals.length][level.length];
		}
	}
	
	protected PdfHelper(String reportTitle, String selections[][], Collection<?> collection, String labels[][], int sizes[], boolean alignRight[]) throws Exception {
		this(reportTitle, selections, collection);
		this.labels = labels;
		this.sizes = sizes;
		this.rightAlign = alignRight;
		createTable(false);
		addTableHeader();
	}

	protected PdfHelper(String reportTitle, String selections[][], Collection<?> collection) throws Exception {
		this.reportTitle = reportTitle;
		this.selections = selections;
		this.collection = collection;
		// Taken once here; createPdf logs and iterates the live collection instead.
		collectionSize = collection.size();
		
		document = new Document();
		// Left 20, right 5, top 40, bottom 40; the header and footer text are drawn 20 points into
		// the top and bottom margins.
		document.setMargins(20F, 5F, 40F, 40F);
		document.addTitle(reportTitle);
		
		baseFont = BaseFont.createFont("Helvetica", "Cp1252", false);
		boldFont = FontFactory.getFont("Helvetica-Bold", "Cp1252", false);		
	}

	/**
	 * Swaps in new column definitions and starts a new table, but adds no header rows; call
	 * addTableHeader for those.
	 */
	protected void createTable(boolean border, String labels[][], int sizes[], boolean rightAlign[], boolean translateLabel[]) throws Exception {
		this.labels = labels;
		this.sizes = sizes;
		this.rightAlign = rightAlign;
		this.translateLabel = translateLabel;
		createTable(border);
	}

	protected void createTable(boolean border) throws Exception {
		// A table already under way goes into the document first, so one report can hold several
		// tables in sequence.
		if (table != null) {
			document.add(table);
		}
		odd = true;
		// The column count comes from the first label row, and sizes needs one width per column
		// for setWidths.
		nrOfColumns = labels[0].length;
		table = new PdfPTable(nrOfColumns);
		table.setWidths(sizes);
		table.setWidthPercentage(100F);
		
		defaultCell = table.getDefaultCell();
		defaultCell.setBorder(PdfPCell.NO_BORDER);
		defaultCell.setPaddingBottom(5F);
		if (border)
			table.setTableEvent(new TableEvent());
	}

	/**
	 * The writer must be registered as page listener before open so onStartPage fires for page 1,
	 * and the document must close before the stream is returned so onCloseDocument can fill in the
	 * page count.
	 */
	public ByteArrayOutputStream createPdf() throws Exception {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		PdfWriter writer = PdfWriter.getInstance(document, stream);
		writer.setPageEvent(this);
		document.open();
		// onStartPage draws the logo on page 1 under the same condition of more than one selection
		// row.
		if (selections != null && selections.length > 1){
			document.newPage();
		}
		if (Log.debug())
			Log.debug("" + collection.size());
		for (Iterator<?> iterator = collection.iterator(); iterator.hasNext();) {
			processObject(iterator.next());
		}
		// Closes any level still open before the last table is flushed.
		addTotalRow();
		if (table != null) {
			document.add(table);
		}
		document.close();
		writer.close();
		if (Log.debug())
			Log.debug("" + stream.size());
		return stream;
	}

	protected void processObject(Object object) throws Exception {
		addTableRow(getRowValues(object), null, null);
	}
	
	/**
	 * Returns an empty array, so the default processObject adds no cells and only flips the row
	 * shading.
	 */
	protected String[] getRowValues(Object object) throws Exception {
		return new String[0];
	}
	
	protected void addTableHeader() throws Exception {
		Font font = FontFactory.getFont(FontFactory.HELVETICA_BOLD);
		font.setColor(Color.WHITE);
		// Every label row is a header row, so iText repeats all of them at the top of each page.
		table.setHeaderRows(labels.length);
		for (int i = 0; i < labels.length; i++)
			for (int j = 0; j < labels[0].length; j++) {
				String value = labels[i][j];
				PdfPCell cell = new PdfPCell(new Paragraph(value, font));
				cell.setBackgroundColor(Color.BLACK);
				if (rightAlign[j]) {
					cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
				}
				table.addCell(cell);
			}
	}

	/**
	 * The value, translate and bold arrays must already be allocated with one slot per column.
	 */
	protected void setCell(int i, String value, boolean translate, boolean bold) throws Exception {
		this.value[i] = value;
		this.translate[i] = translate;
		this.bold[i] = bold;
	}

	protected void addTableRow() throws Exception {
		addTableRow(value, translate, bold);
	}

	protected void addTableRow(String value[]) throws Exception {
		addTableRow(value, null, null);
	}

	protected void addTableRow(String value[], boolean translate[]) throws Exception {
		addTableRow(value, translate, null);
	}
	
	/**
	 * Shading and alignment go on the table's default cell, which iText applies to cells added
	 * from a String or Phrase. A null value gives a blank cell that keeps the alignment left by
	 * the previous cell. A null bold array means no cell is bold.
	 */
	protected void addTableRow(String value[], boolean translate[], boolean bold[]) throws Exception {
		defaultCell = table.getDefaultCell();
		if (odd) {
			defaultCell.setGrayFill(1.0f);
			odd = false;
		} else {
			defaultCell.setGrayFill(0.9f);
			odd = true;
		}
		
		for (int i = 0; i < value.length; i++) {
			if (value[i] == null) {
				table.addCell(" ");
			} else {
				defaultCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
				if (rightAlign[i]) {
					defaultCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
				}
				if (bold != null && bold[i]) {
					table.addCell(new Phrase(value[i], boldFont));
				}
				else {
					table.addCell(value[i]);
				}
			}
		}
	}

	protected void addLevelBreakRow(String value[]) throws Exception {
		defaultCell = table.getDefaultCell();
		if (odd) {
			defaultCell.setGrayFill(1.0f);
			odd = false;
		} else {
			defaultCell.setGrayFill(0.9f);
			odd = true;
		}
		
		// Unlike addTableRow, every cell here is bold and both alignments are set explicitly.
		for (int i = 0; i < value.length; i++) {
				if (rightAlign[i])
					defaultCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
				else
					defaultCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
				table.addCell(new Phrase(value[i], boldFont));
		}
	}

	protected void addEmptyTableRow() throws Exception {
		String value[] = new String[nrOfColumns];
		for (int i = 0; i < value.length; i++) value[i] = " ";
		addTableRow(value);
	}
 
	/**
	 * Example with level {null, "0", "1"} and sortFields {a, b}: slot 1 uses key "a\nb" and slot 0
	 * uses key "a". After rows (A, B1) and (A, B2), the second row emits a total for slot 1 only,
	 * since "A" is unchanged. amount needs at least one entry per totals entry.
	 */
	protected void updateLevelTotals(String value[], BigDecimal amount[]) throws Exception {
		String newValue = null;
		int k = sortFields.length;
		// Once a row is counted, the final addTotalRow closes every level, innermost first.
		lastLevel = level.length - 1;
		// Walks from the innermost level outwards and stops before level[0]; a null level entry is
		// skipped without using up a sort field.
		for (int i = level.length - 1; i > 0; i--) {
			String sIndex = level[i];
			if (sIndex != null) {
				int index = Integer.parseInt(sIndex);
				newValue = value[fields.indexOf(sortFields[--k])];
				// The key of a level also holds the sort fields of every outer level, so a break of
				// an outer level closes each deeper level too.
				for (int f = 0; f < k; f++)
					newValue = value[fields.indexOf(sortFields[f])] + "\n" + newValue;
				// A null previous value means this level has just started, so its totals start at
				// zero instead of emitting a total row.
				if (previous[index] == null) {
					for (int c = 0; c < totals.length; c++)
						totalAmount[c][index] = ZERO;
				} else {
					// A change in the sort key closes this level, whose totals restart at zero.
					if (!newValue.equals(previous[index])) {
						addTotalRow(index);
						for (int c = 0; c < totals.length; c++)
							totalAmount[c][index] = ZERO;
					}
				}
				previous[index] = newValue;
				for (int c = 0; c < totals.length; c++)
					totalAmount[c][index] = totalAmount[c][index].add(amount[c]);
			}
		}
		for (int c = 0; c < totals.length; c++)
			totalGenAmount[c] = totalGenAmount[c].add(amount[c]);
	}

	/**
	 * Adds an all-blank row and an empty spacer row; a subclass can override this to show
	 * totalAmount for the given slot.
	 */
	protected void addTotalRow(int index) throws Exception {
		String value[] = new String[rightAlign.length];
		addTableRow(value);
		addEmptyTableRow();
	}

	protected void addTotalRow() throws Exception {
		// Innermost level first, down to level 1, matching the order used in updateLevelTotals.
		for (int i = lastLevel; i > 0; i--) {
			String sIndex = level[i];
			if (sIndex != null) {
				addTotalRow(Integer.parseInt(sIndex));
			}
		}
	}

	/**
	 * Draws a single rectangle around the whole table. It runs from the first to the last column
	 * border in width[0], and from the bottom to the top row border in heights, which lists row
	 * borders from the top down. canvases[3] is iText's line canvas.
	 */
	private class TableEvent implements PdfPTableEvent {
        public void tableLayout(PdfPTable table, float[][] width, float[] heights,
        			int headerRows, int rowStart, PdfContentByte[] canvases) {
        	float widths[] = width[0];
        	PdfContentByte cb = canvases[3];
    		cb.saveState();
    		cb.rectangle(widths[0], heights[heights.length - 1], widths[widths.length - 1] - widths[0], heights[0] - heights[heights.length - 1]);
    		cb.stroke();
    		cb.restoreState();
        }
    }

	@Override
	public void onStartPage(PdfWriter writer, Document document) {

		PdfContentByte cb = writer.getDirectContent();
		cb.saveState();

		// The template is made only on page 1, so every page's footer shares one template and one
		// total.
		if (writer.getPageNumber() == 1) {
			tpl = writer.getDirectContent().createTemplate(100, 100);
			tpl.setBoundingBox(new Rectangle(-20, -20, 100, 100));
		}

		if (selections != null && selections.length > 1 && writer.getPageNumber() == 1) {
			addImage(cb);
			addReportTitle(cb);
		} else {
			addReportTitle(cb);
		}

		String text =  DateHelper.getDate() + "  " + DateHelper.getTime();
		int size = 12;
		float textSize = baseFont.getWidthPoint(text, size);

		cb.beginText();
		cb.setFontAndSize(baseFont, size);

		float textBase = document.top() + 20;
		// Right-aligns the date and time by starting the text its own width to the left of the
		// right margin.
		cb.setTextMatrix(document.right() - textSize, textBase);
		cb.showText(text);
		cb.endText();

		cb.restoreState();

	}

	protected void addImage(PdfContentByte cb) {
		try {
			ClassLoader cl = PdfHelper.class.getClassLoader();
			URL url = cl.getResource("PrintLogo.gif");
			Image image = Image.getInstance(url);
			// The logo's lower-left corner sits 60 points left of the page centre and 50 points
			// below the top margin; any exception while loading or placing it is swallowed, and
			// the page is drawn without it.
			image.setAbsolutePosition(-60 + (document.left() + document.right()) / 2, document.top() - 50);
			cb.addImage(image);
		} catch (Exception e) {	}		
	}

	protected void addReportTitle(PdfContentByte cb) {
		cb.beginText();

		int size = 14;
		float textBase = document.top() + 20;
		cb.setFontAndSize(baseFont, size);
		String text = reportTitle;
		float textSize = baseFont.getWidthPoint(text, size);
		// Centres the title between the margins: with left 20, right 590 and a text width of 100,
		// the text starts at (20 + 590 - 100) / 2 = 255.
		float position = (document.left() + document.right() - textSize) / 2;
		cb.setTextMatrix(position, textBase);
		cb.showText(text);
		cb.endText();

	}

	@Override
	public void onEndPage(PdfWriter writer, Document document) {

		PdfContentByte cb = writer.getDirectContent();
		cb.saveState();

		// The trailing space leaves room before the template, which is placed right after the
		// measured text width.
		String text = "Page " + writer.getPageNumber() + " of "; 
		int size = 12;
		float textSize = baseFont.getWidthPoint(text, size);

		float textBase = document.bottom() - 20;

		cb.beginText();
		cb.setFontAndSize(baseFont, size);
		float position = (document.left() + document.right() - textSize) / 2;
		cb.setTextMatrix(position, textBase);
		cb.showText(text);
		cb.endText();

		// The total page count is filled into this template when the document closes
		cb.addTemplate(tpl, position + textSize, textBase);
		cb.restoreState();
	}

	@Override
	public void onCloseDocument(PdfWriter writer, Document document) {
		tpl.beginText();
		tpl.setFontAndSize(baseFont, 12);
		tpl.setTextMatrix(0, 0);
		// When the document closes, the writer's page number is one past the last page, so a
		// 3-page report shows 3.
		tpl.showText("" + (writer.getPageNumber() - 1));
		tpl.endText();
	}

}
