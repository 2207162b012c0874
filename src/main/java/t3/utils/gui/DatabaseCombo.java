package t3.utils.gui;

import java.util.Optional;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

import app.eldanex.gui.MainWindow;
import t3.utils.connman.Connection;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionRegistry;

/**
 * A database name: typed, or picked from the databases of the open connections. The first entry,
 * the label given, stands for no database.
 */
public class DatabaseCombo extends Composite {
	private final Combo combo;
	private final String noneLabel;

	public DatabaseCombo(Composite parent, String noneLabel, int style) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		this.noneLabel = noneLabel;
		// Without READ_ONLY, DROP_DOWN keeps the text editable, so any name can be typed as well
		// as picked.
		combo = new Combo(this, style | SWT.DROP_DOWN);
		combo.add(noneLabel);
		// A sorted set: a name shared by several connections appears once, in alphabetical order.
		TreeSet<String> names = new TreeSet<>();
		for (ConnectionInfo info : ConnectionRegistry.getInstance().getConnections()) {
			Connection connection = MainWindow.getInstance().getConnectionManager().getConnection(info.getId());
			// Connections for which the manager gives null add no names.
			if (connection != null) {
				names.addAll(connection.getDatabaseNames());
			}
		}
		names.forEach(combo::add);
		combo.select(0);
	}

	/** The database chosen; empty for the first entry or no name. */
	public Optional<String> getSelection() {
		String text = combo.getText().trim();
		// Typing the none label by hand also counts as no database.
		return text.isEmpty() || text.equals(noneLabel) ? Optional.empty() : Optional.of(text);
	}

	/** Runs the listener whenever the name changes. */
	public void addSelectionListener(Runnable listener) {
		combo.addListener(SWT.Modify, e -> listener.run());
	}
}
