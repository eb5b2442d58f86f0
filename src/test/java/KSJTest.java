import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class KSJTest {

	@Test
	public void loadStationsGivesFlaggedNodesInDegreesWithTheirNames() {
		// In the bundled sample nodes 2 and 4 have no DP flag, DP id 0000000104 names no node, and
		// id 103 is padded with spaces on both the N and the DP line.
		Map<Point2D, String> expected = new HashMap<Point2D, String>();
		expected.put(new Point2D.Float(134.998f, 34.994f), "西脇市");
		expected.put(new Point2D.Float(135f, 35f), "日本へそ公園");
		expected.put(new Point2D.Float(135.01f, 35.018f), "比延");
		assertEquals(expected, KSJ.loadStations());
	}

	@Test
	public void loadRailwaysLinksReadNodesAndDropsTheRest() {
		// Nodes 1 to 5 in order; the fifth link leads to node 523550_1, which the sample does not hold.
		Point2D[] nodes = {
			new Point2D.Float(134.998f, 34.994f), new Point2D.Float(134.999f, 34.997f),
			new Point2D.Float(135f, 35f), new Point2D.Float(135.004f, 35.008f),
			new Point2D.Float(135.01f, 35.018f)};
		List<Line2D> railways = new ArrayList<Line2D>(KSJ.loadRailways());
		assertEquals(4, railways.size());
		for (int k = 0; k < railways.size(); k++) {
			assertEquals(nodes[k], railways.get(k).getP1());
			assertEquals(nodes[k + 1], railways.get(k).getP2());
		}
	}

	@Test
	public void mainPrintsEverySegment() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			KSJ.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals(KSJ.loadRailways().size(), printed.toString().split("Line2D", -1).length - 1);
	}

}
