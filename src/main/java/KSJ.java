/*
 * Turns a fixed-width Shift_JIS text resource into stations and railway segments, reading the
 * whole file once per loader. Node records (lines starting with N) give points whose coordinates
 * are integer fields divided by 36000. loadStations pairs flagged nodes with names from DP lines
 * by a shared code, and loadRailways turns each L line's two node keys into a segment. Both read
 * in file order, so a record can only use nodes that appear above it.
 */
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

public class KSJ {

	private static final String FILENAME = "N02-07L-2K.txt";
	private static final String CHARSET = "SJIS";

	public static Map<Point2D, String> loadStations() {
		// 駅名は DP で始まる行に含まれている。
		Map<Point2D, String> ret = new LinkedHashMap<Point2D, String>();
		Map<String, Point2D> map = new LinkedHashMap<String, Point2D>();
		Scanner scanner = new Scanner(KSJ.class.getResourceAsStream(FILENAME), CHARSET);
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();
			if (line.startsWith("N")) {
				// Only nodes whose columns 31–33 hold "1" carry a code in columns 33–43; a later
				// node with the same code replaces the earlier point.
				String hasDP = line.substring(31,33).trim();
				if (hasDP.equals("1")) {
					float x = Integer.parseInt(line.substring(15,23).trim()) / 36000f;
					float y = Integer.parseInt(line.substring(23,31).trim()) / 36000f;
					String dp = line.substring(33,43).trim();
					map.put(dp, new Point2D.Float(x, y));
				}
			} else if (line.startsWith("DP")) {
				String dp = line.substring(3,13).trim();
				String name = line.substring(16).trim();
				if (map.containsKey(dp)) {
					// Point2D.Float keys compare by value, so two names at one point keep only the
					// last, while insertion order is kept.
					ret.put(map.get(dp), name);
				}
			}
		}
		scanner.close();
		return ret;
	}

	public static Collection<Line2D> loadRailways() {
		// N02-07L-2K.txt には
		// N で始まる行にノード情報
		// L で始まる行に、ノード間のリンク情報が含まれている。
		Collection<Line2D> ret = new ArrayList<Line2D>();
		Map<String, Point2D> nodes = new LinkedHashMap<String, Point2D>();
		Scanner scanner = new Scanner(KSJ.class.getResourceAsStream(FILENAME), CHARSET);
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();
			if (line.startsWith("N")) {
				// Keys join mesh and node number with "_", so the second node of an L line, built
				// from its own mesh field, can lie in another mesh.
				String id = line.substring(3,9).trim() + "_" + line.substring(9,15).trim();
				float x = Integer.parseInt(line.substring(15,23).trim()) / 36000f;
				float y = Integer.parseInt(line.substring(23,31).trim()) / 36000f;
				nodes.put(id, new Point2D.Float(x, y));
			} else if (line.startsWith("L")) {
				String mesh = line.substring(3,9).trim();
				String node1 = mesh + "_" + line.substring(9,15).trim();
				String node2 = line.substring(15,21).trim() + "_" + line.substring(21,27).trim();
				String edge = mesh + "_" + line.substring(27,33).trim();
				// A link that names a node not yet read is dropped without notice.
				if (nodes.containsKey(node1) && nodes.containsKey(node2)) {
					Point2D point1 = nodes.get(node1);
					Point2D point2 = nodes.get(node2);
					ret.add(new Line2D.Float(
						(float)point1.getX(), (float)point1.getY(),
						(float)point2.getX(), (float)point2.getY()));
				}
			}
		}
		scanner.close();
		return ret;
	}

	public static void main(String[] args) {
		System.out.println(loadRailways());
	}

}
