import javax.swing.JFrame;

public class Main {

	public static void main(String[] args) {
		MapPanel panel = new MapPanel(KSJ.loadStations(), KSJ.loadRailways());
		// MapPanel listens to its own keys, which reach it only once it can take the focus.
		panel.setFocusable(true);

		JFrame frame = new JFrame();
		frame.add(panel);
		frame.setSize(800, 600);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

}
