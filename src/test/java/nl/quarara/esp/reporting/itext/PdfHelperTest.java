/*
 * Checks level totals in a report of four rows sorted by a and then b. An anonymous subclass adds
 * each row's amount to the totals and records each closed total row as level:amount.
 */
package nl.quarara.esp.reporting.itext;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PdfHelperTest
{
	@Test
	public void levelTotalsCloseEachLevelOnAChangeOfItsSortKey() throws Exception
	{
		final List<String> closed = new ArrayList<String>();
		List<String[]> rows = Arrays.asList(new String[][]
		{
				{
						"A", "x", "1"
				},
				{
						"A", "y", "2"
				},
				{
						"B", "y", "4"
				},
				{
						"B", "y", "8"
				}
		});
		PdfHelper report = new PdfHelper("levels", null, rows, new String[][]
		{
				{
						"a", "b", "n"
				}
		}, new int[]
		{
				1, 1, 1
		}, new boolean[]
		{
				false, false, true
		}, Arrays.asList("a", "b", "n"), new String[]
		{
				"a", "b"
		}, new String[]
		{
				"0", "1", "2"
		}, new String[]
		{
				"n"
		})
		{
			@Override
			protected void processObject(Object object) throws Exception
			{
				String[] row = (String[]) object;
				updateLevelTotals(row, new BigDecimal[]
				{
						new BigDecimal(row[2])
				});
				addTableRow(row);
			}

			@Override
			protected void addTotalRow(int index) throws Exception
			{
				// Records the running total of the single summed column at the level being closed.
				closed.add(index + ":" + totalAmount[0][index]);
				super.addTotalRow(index);
			}
		};
		// b changing from x to y closes level 2 at 1. a changing from A to B closes level 2 at 2,
		// then level 1 at 1+2=3. The end closes level 2 at 4+8=12 and level 1 at 12.
		report.createPdf();
		// Level 2 breaks on b, and on every break of level 1 (a); the end closes both, innermost first.
		assertEquals(Arrays.asList("2:1", "2:2", "1:3", "2:12", "1:12"), closed);
		// The grand total is 1+2+4+8=15.
		assertEquals(new BigDecimal(15), report.totalGenAmount[0]);
	}
}
