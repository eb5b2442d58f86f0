/*
 * Shared drawing constants: the cell size used to place map points in cells, the pivot offset and
 * edge lengths of the slanted tile layout, and tile images loaded from classpath resources beside
 * this class.
 */
import java.awt.Image;
import java.awt.Toolkit;

public class Const {

	public static final int GRID_WIDTH = 32;
	public static final int PIVOT_X = 13;
	public static final int PIVOT_Y = 9;
	/**
	 * 13 × 1.414213562 ≈ 18.38 is truncated, so the value is 18; the tile layout and its inverse
	 * in MapPanel use it.
	 */
	public static final int LONG_EDGE = (int)(PIVOT_X * 1.414213562);
	public static final int MIDDLE_EDGE = 13;
	public static final int SHORT_EDGE = 9;

	public static final Image GROUND = Toolkit.getDefaultToolkit().createImage(Const.class.getResource("a.png"));
	public static final Image STATION = Toolkit.getDefaultToolkit().createImage(Const.class.getResource("b.png"));
	public static final Image RIGHT = Toolkit.getDefaultToolkit().createImage(Const.class.getResource("right.png"));
	public static final Image LEFT = Toolkit.getDefaultToolkit().createImage(Const.class.getResource("left.png"));
	public static final Image DOWN = Toolkit.getDefaultToolkit().createImage(Const.class.getResource("down.png"));
	public static final Image UP = Toolkit.getDefaultToolkit().createImage(Const.class.getResource("up.png"));

}
