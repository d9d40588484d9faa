// Stand-in for com.quavilio.util.gui.coloreditor.ColormapEditor: a dialog editing named colour
// arrays, one tab each, one swatch per colour (a click opens a colour chooser). OK stores the
// edited colours in the arrays and tells the listeners; Cancel leaves the arrays unchanged.
package com.quavilio.util.gui.coloreditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class ColormapEditor extends JDialog {

	private final Map<String, Color[]> _arrays = new LinkedHashMap<String, Color[]>();
	private final List<ColormapEditorListener> _listeners = new ArrayList<ColormapEditorListener>();
	private final JTabbedPane _tabs = new JTabbedPane();
	private ColormapEditorManager _manager = new ColormapEditorManager();

	public ColormapEditor() {
		initialize();
	}

	public ColormapEditor(Dialog owner) {
		super(owner, true);
		initialize();
	}

	public ColormapEditor(Frame owner) {
		super(owner, true);
		initialize();
	}

	private void initialize() {
		setTitle("Colormap Editor");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			for (int i = 0; i < _tabs.getTabCount(); i++) {
				Color[] colors = _arrays.get(_tabs.getComponentAt(i).getName());
				JPanel swatches = (JPanel) ((JScrollPane) _tabs.getComponentAt(i)).getViewport().getView();
				for (int j = 0; j < colors.length; j++)
					colors[j] = swatches.getComponent(j).getBackground();
			}
			for (ColormapEditorListener l : new ArrayList<ColormapEditorListener>(_listeners))
				l.buttonPressed(new ColormapEditorEvent(this));
			dispose();
		});
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(_tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/** Adds a tab editing the given colours under the given name. */
	public void addColorArray(String name, Color[] colors) {
		_arrays.put(name, colors);
		JPanel swatches = new JPanel(new GridLayout(0, Math.min(colors.length, 16), 1, 1));
		for (Color c : colors) {
			JButton swatch = new JButton();
			swatch.setBackground(c);
			swatch.setPreferredSize(new Dimension(20, 20));
			swatch.addActionListener(e -> {
				Color chosen = JColorChooser.showDialog(this, name, swatch.getBackground());
				if (chosen != null)
					swatch.setBackground(chosen);
			});
			swatches.add(swatch);
		}
		JScrollPane tab = new JScrollPane(swatches);
		tab.setName(name);
		_tabs.addTab(tabTitle(name), tab);
	}

	/** @return the named colours, or null if there is no array of that name. */
	public Color[] getColorArray(String name) {
		return _arrays.get(name);
	}

	public int getColorArraySize(String name) {
		return _arrays.get(name).length;
	}

	public List<String> getNameArrays() {
		return new ArrayList<String>(_arrays.keySet());
	}

	public void addColormapEditorListener(ColormapEditorListener l) {
		_listeners.add(l);
	}

	/** Sets the manager giving the tab titles. */
	public void setPersistenceManager(ColormapEditorManager m) {
		_manager = m;
		for (int i = 0; i < _tabs.getTabCount(); i++)
			_tabs.setTitleAt(i, tabTitle(_tabs.getComponentAt(i).getName()));
	}

	public void setVisible(boolean b) {
		if (b) {
			pack();
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(b);
	}

	private String tabTitle(String name) {
		String title = _manager.getInternationalizedTabName(name);
		return title != null ? title : name;
	}
}
