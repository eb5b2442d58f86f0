/*
 * Builds MapPanel from the KSJ sample data, as Main does, and checks what it paints into an
 * off-screen 800x600 image and how key presses change its private zoom and centre fields, which
 * are read by reflection. Key events go straight to keyPressed, so no window or focus is needed.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class MapPanelTest {

	@BeforeAll
	public static void loadImages() {
		// createImage loads the pixels later; ImageIcon waits for them.
		for (Image image : new Image[] {Const.GROUND, Const.STATION, Const.RIGHT, Const.LEFT, Const.DOWN, Const.UP}) {
			new ImageIcon(image);
		}
	}

	/** The panel as Main builds it. */
	private static MapPanel mapPanel() {
		MapPanel panel = new MapPanel(KSJ.loadStations(), KSJ.loadRailways());
		// No frame lays the panel out, so its size is set to match the image it paints into.
		panel.setSize(800, 600);
		return panel;
	}

	private static int count(BufferedImage image, int rgb) {
		int n = 0;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				if (image.getRGB(x, y) == rgb) n++;
			}
		}
		return n;
	}

	private static int colourOf(String tile) throws IOException {
		// A tile's colour is taken from its top-left pixel, so count finds the pixels where that
		// colour was drawn.
		return ImageIO.read(Const.class.getResource(tile)).getRGB(0, 0);
	}

	private static float field(MapPanel panel, String name) throws Exception {
		Field field = MapPanel.class.getDeclaredField(name);
		field.setAccessible(true);
		// getFloat throws unless the field is a float or a narrower primitive.
		return field.getFloat(panel);
	}

	private static void press(MapPanel panel, int keyCode) {
		panel.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	public void paintDrawsTilesRailsAndStationNames() throws IOException {
		MapPanel panel = mapPanel();
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		// paint draws onto the image's Graphics, with no screen involved.
		panel.paint(graphics);
		graphics.dispose();

		assertTrue(count(image, colourOf("a.png")) > 0);
		assertTrue(count(image, colourOf("b.png")) > 0);
		assertTrue(count(image, colourOf("right.png")) > 0);
		// Names are the only thing drawn in the panel's own colour.
		assertTrue(count(image, panel.getForeground().getRGB()) > 0);
	}

	@Test
	public void zoomKeysScaleInAndOut() throws Exception {
		MapPanel panel = mapPanel();
		for (int key : new int[] {KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_SEMICOLON, KeyEvent.VK_ADD}) {
			float zoom = field(panel, "zoom");
			press(panel, key);
			// The check is exact, so each key must multiply zoom by 1.1f in float arithmetic.
			assertEquals(zoom * 1.1f, field(panel, "zoom"));
		}
		for (int key : new int[] {KeyEvent.VK_PAGE_UP, KeyEvent.VK_MINUS, KeyEvent.VK_SUBTRACT}) {
			float zoom = field(panel, "zoom");
			press(panel, key);
			assertEquals(zoom / 1.1f, field(panel, "zoom"));
		}
	}

	@Test
	public void arrowKeysPanByOneCell() throws Exception {
		MapPanel panel = mapPanel();
		// One cell in map units: the grid width divided by the zoom.
		float step = Const.GRID_WIDTH / field(panel, "zoom");
		press(panel, KeyEvent.VK_RIGHT);
		// The centre starts at (135, 35); the 1e-5 tolerance absorbs float rounding.
		assertEquals(135 + step, field(panel, "centerX"), 1e-5);
		press(panel, KeyEvent.VK_LEFT);
		press(panel, KeyEvent.VK_LEFT);
		// The first LEFT undoes the RIGHT, and the second moves one step past 135.
		assertEquals(135 - step, field(panel, "centerX"), 1e-5);
		press(panel, KeyEvent.VK_UP);
		// UP increases centerY.
		assertEquals(35 + step, field(panel, "centerY"), 1e-5);
		press(panel, KeyEvent.VK_DOWN);
		press(panel, KeyEvent.VK_DOWN);
		assertEquals(35 - step, field(panel, "centerY"), 1e-5);
	}

}
