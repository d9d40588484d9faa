import com.quavilio.jgeo.seismic.segy.cgSegyReader;
import com.quavilio.jgeo.seismic.view.cgSeismicPlot;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Opens the SEG-Y file named on the command line in a seismic plot.
 * Right click on the section for its popup menu (editors, direction,
 * highlighting); double click on a trace to highlight it.
 */
public class SeismicPlotExample {

	public static void main(String[] args) throws Exception {
		String file = args.length > 0 ? args[0] : "example/synthetic.sgy";
		cgSegyReader reader = new cgSegyReader(file);
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("JSeismic - " + file);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().add(new cgSeismicPlot(reader));
			frame.setSize(900, 700);
			frame.setVisible(true);
		});
	}
}
