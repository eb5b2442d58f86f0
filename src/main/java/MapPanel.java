/*
 * Draws stations and railway lines on a grid of square cells and paints each cell as a tile in a
 * slanted layout, with keys to zoom and pan. Each paint builds a fresh grid. Stations are
 * projected to pixels around the cell under the screen centre and mark one cell. Each segment
 * marks the cell edges it crosses. Then tiles, direction overlays and names are drawn. Key presses
 * only change zoom or the centre and request a repaint.
 */
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.Map;

import javax.swing.JPanel;

public class MapPanel extends JPanel implements KeyListener {

	private final Map<Point2D, String> stations;
	private final Collection<Line2D> railways;
	/**
	 * Pixels per map unit; each zoom key multiplies or divides it by 1.1.
	 */
	private float zoom;
	/**
	 * Map point drawn at the centre cell; map y grows upward while screen y grows downward.
	 */
	private float centerX, centerY;

	/**
	 * Per-paint state of one cell: whether a station lies in it, with its name, and which
	 * neighbours a railway links it to.
	 */
	private class Cell {
		boolean isStation;
		String stationName;
		boolean isRight;
		boolean isLeft;
		boolean isDown;
		boolean isUp;
	}

	public MapPanel(Map<Point2D, String> ekis, Collection<Line2D> railways) {

		this.stations = ekis;
		this.railways = railways;

		zoom = 10000f;
		centerX = 135f;
		centerY = 35f;

		addKeyListener(this);

	}

	public void keyPressed(KeyEvent e) {
		switch (e.getKeyCode()) {
			case KeyEvent.VK_PAGE_UP:
			case KeyEvent.VK_MINUS:
			case KeyEvent.VK_SUBTRACT:
				zoom /= 1.1f;
				repaint();
				break;
			case KeyEvent.VK_PAGE_DOWN:
			case KeyEvent.VK_SEMICOLON:
			case KeyEvent.VK_ADD:
				zoom *= 1.1f;
				repaint();
				break;
			case KeyEvent.VK_RIGHT:
				// Panning moves GRID_WIDTH / zoom map units, one cell width at the current zoom;
				// at zoom 10000 that is 0.0032.
				centerX += Const.GRID_WIDTH / zoom;
				repaint();
				break;
			case KeyEvent.VK_LEFT:
				centerX -= Const.GRID_WIDTH / zoom;
				repaint();
				break;
			case KeyEvent.VK_UP:
				// Up raises centerY because screen y is centerY minus map y.
				centerY += Const.GRID_WIDTH / zoom;
				repaint();
				break;
			case KeyEvent.VK_DOWN:
				centerY -= Const.GRID_WIDTH / zoom;
				repaint();
				break;
		}
	}

	public void keyReleased(KeyEvent e) {}

	public void keyTyped(KeyEvent e) {}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// 1セルの大きさは GRID_WIDTH ドット。
		Cell[][] cells = new Cell[super.getHeight()/Const.PIVOT_Y + 1][super.getWidth()/Const.PIVOT_Y + 1];

		// cells を初期化
		for (int i=0; i<cells.length; i++) {
			// The grid has height/PIVOT_Y + 1 rows and width/PIVOT_Y + 1 columns, e.g. 67 × 89 for
			// an 800×600 panel; new cells mean no flags carry over between paints.
			for (int j=0; j<cells[i].length; j++) {
				cells[i][j] = new Cell();
			}
		}

		//// 中心座標に対応する行列を計算する。
		//// (centerX, centerY) = (column * GRID_WIDTH, row * GRID_WIDTH) である。
		final int centerColumn = toColumn(super.getWidth()/2, super.getHeight()/2);
		final int centerRow = toRow(super.getWidth()/2, super.getHeight()/2);

		//// 駅を描画する。
		for (Map.Entry<Point2D, String> entry : stations.entrySet()) {
			Point2D point = entry.getKey();

			// 駅の x 座標 (number of pixels)
			int x = (int)(((float)(point.getX() - centerX)) * zoom) + centerColumn * Const.GRID_WIDTH;
			// 駅の y 座標 (number of pixels)
			int y = (int)(((float)(centerY - point.getY())) * zoom) + centerRow * Const.GRID_WIDTH;

			// A station exactly at (centerX, centerY) lands in cell (centerRow, centerColumn).
			int j = x / Const.GRID_WIDTH; // 列
			int i = y / Const.GRID_WIDTH; // 行

			// Stations outside the grid are skipped; a later station in the same cell replaces its
			// name.
			if (0 <= i && 0 <= j && i < cells.length && j < cells[0].length) {
				cells[i][j].isStation = true;
				cells[i][j].stationName = entry.getValue();
			}
		}

		//// 路線を描画する。
		for (Line2D line : railways) {

			Point2D point1 = line.getP1();
			Point2D point2 = line.getP2();

			// 路線の始点 x 座標 (number of pixels)
			float x1 = (float)(point1.getX() - centerX) * zoom + centerColumn * Const.GRID_WIDTH;
			// 路線の始点 列
			int j1 = (int)x1 / Const.GRID_WIDTH;
			// 路線の始点 y 座標 (number of pixels)
			float y1 = (float)(centerY - point1.getY()) * zoom + centerRow * Const.GRID_WIDTH;
			// 路線の始点 行
			int i1 = (int)y1 / Const.GRID_WIDTH;

			// 路線の終点 x 座標 (number of pixels)
			float x2 = (float)(point2.getX() - centerX) * zoom + centerColumn * Const.GRID_WIDTH;
			// 路線の終点 列
			int j2 = (int)x2 / Const.GRID_WIDTH;
			// 路線の終点 y 座標 (number of pixels)
			float y2 = (float)(centerY - point2.getY()) * zoom + centerRow * Const.GRID_WIDTH;
			// 路線の終点 行
			int i2 = (int)y2 / Const.GRID_WIDTH;

			Line2D.Float modifiedLine = new Line2D.Float(x1, y1, x2, y2);
			// Only cells within the rectangle of the endpoints' cells, clamped to the grid, are
			// tested.
			for (int i = Math.max(Math.min(i1, i2), 0); i <= Math.min(Math.max(i1, i2), cells.length - 1); i++) {
				for (int j = Math.max(Math.min(j1, j2), 0); j <= Math.min(Math.max(j1, j2), cells[0].length - 1); j++) {
					// Tests the segment against the cell's left edge, x = j×32 from y = i×32 to
					// i×32 + 32; a crossing links this cell leftward and its left neighbour
					// rightward.
					if (Line2D.linesIntersect(modifiedLine.getX1(), modifiedLine.getY1(),
							modifiedLine.getX2(), modifiedLine.getY2(),
							j * Const.GRID_WIDTH, i * Const.GRID_WIDTH,
							j * Const.GRID_WIDTH, i * Const.GRID_WIDTH + Const.GRID_WIDTH)
							&& i < cells.length) {
						if (j > 0) cells[i][j-1].isRight = true;
						if (j < cells[0].length) cells[i][j].isLeft = true;
					}
					// The same test against the top edge links this cell upward and the cell above
					// downward.
					if (Line2D.linesIntersect(modifiedLine.getX1(), modifiedLine.getY1(),
							modifiedLine.getX2(), modifiedLine.getY2(),
							j * Const.GRID_WIDTH, i * Const.GRID_WIDTH,
							j * Const.GRID_WIDTH + Const.GRID_WIDTH, i * Const.GRID_WIDTH)
							&& j < cells[0].length) {
						if (i > 0) cells[i-1][j].isDown = true;
						if (i < cells.length) cells[i][j].isUp = true;
					}
				}
			}
		}

		//// 描画する。
		// 背景レリーフの描画
		for (int i=0; i<cells.length; i++) {
			for (int j=0; j<cells[i].length; j++) {
				if (cells[i][j].isStation) {
					// Shifting by the pivot puts point (toX, toY) at pixel (13, 9) of each tile;
					// overlays are stacked on the base tile at the same place.
					g.drawImage(Const.STATION, toX(i, j) - Const.PIVOT_X, toY(i, j) - Const.PIVOT_Y, this);
				} else {
					g.drawImage(Const.GROUND, toX(i, j) - Const.PIVOT_X, toY(i, j) - Const.PIVOT_Y, this);
				}
				if (cells[i][j].isRight) {
					g.drawImage(Const.RIGHT, toX(i, j) - Const.PIVOT_X, toY(i, j) - Const.PIVOT_Y, this);
				}
				if (cells[i][j].isLeft) {
					g.drawImage(Const.LEFT, toX(i, j) - Const.PIVOT_X, toY(i, j) - Const.PIVOT_Y, this);
				}
				if (cells[i][j].isDown) {
					g.drawImage(Const.DOWN, toX(i, j) - Const.PIVOT_X, toY(i, j) - Const.PIVOT_Y, this);
				}
				if (cells[i][j].isUp) {
					g.drawImage(Const.UP, toX(i, j) - Const.PIVOT_X, toY(i, j) - Const.PIVOT_Y, this);
				}
			}
		}

		// ステーション名の描画
		for (int i=0; i<cells.length; i++) {
			for (int j=0; j<cells[i].length; j++) {
				if (cells[i][j].isStation) {
					// Names go at the next row's tile position, 13 pixels left of and below their
					// station's point.
					g.drawString(cells[i][j].stationName, toX(i+1, j), toY(i+1, j));
				}
			}
		}

	}

	/**
	 * Each column step moves (18, 9) pixels and each row step (−13, 13); e.g. (i, j) = (1, 2)
	 * gives x = 23 and y = 31 − width/2.
	 */
	private int toX(int i, int j) {
		return j * Const.LONG_EDGE - i * Const.MIDDLE_EDGE;
	}

	private int toY(int i, int j) {
		return i * Const.MIDDLE_EDGE + j * Const.SHORT_EDGE - super.getWidth()/2;
	}

	/**
	 * From toX and toY, x + y + width/2 equals 27 × column, so the sum is divided by 27 and
	 * truncated.
	 */
	private int toColumn(int x, int y) {
		return (x + y + super.getWidth()/2) / (Const.LONG_EDGE + Const.SHORT_EDGE);
	}

	/**
	 * 18 × (y + width/2) − 9x equals 351 × row, which gives the divisor 18×13 + 13×9.
	 */
	private int toRow(int x, int y) {
		return (y * Const.LONG_EDGE - x * Const.SHORT_EDGE + Const.LONG_EDGE * super.getWidth()/2) / (Const.LONG_EDGE*Const.MIDDLE_EDGE + Const.MIDDLE_EDGE*Const.SHORT_EDGE);
	}

}
