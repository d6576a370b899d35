/*
 * Prova i compiti di SwingDemo17 sulla finestra che il suo main costruisce, con le righe che il test
 * mette nella tabella utenti del database pippo (le righe già presenti vengono sostituite).
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Tests SwingDemo17 end to end against a live PostgreSQL database. Before each test the utenti
 * table is emptied and refilled with two known rows. Each test then starts the program through its
 * main, finds the shown frame by title on the event thread, and walks its component tree to pick
 * up the table, the button and the text fields. Clicks are simulated by dispatching mouse events
 * straight to the table, and console output is captured by swapping System.out or System.err
 * around startup. The frame is disposed after every test.
 */
class SwingDemo17Test {

  // Gli stessi dati di connessione scritti in SwingDemo17.
  static final String URL = "jdbc:postgresql://localhost:5432/pippo";
  static final String USER = "postgres";
  static final String PASSWORD = "<password>";

  JFrame frame;
  JTable table;
  JButton button;
  // Nell'ordine in cui sono aggiunti: la casella del frame, poi quelle del pannello in alto, al centro e in basso.
  List<JTextField> fields = new ArrayList<>();

  @BeforeEach
  void rows() throws SQLException {
    try (Connection connection = DriverManager.getConnection(URL, USER, PASSWORD)) {
      // RESTART IDENTITY resets the generated ids, so the two inserted rows get ids 1 and 2, as
      // listsTheRowsOfUtenti expects.
      connection.createStatement().execute("TRUNCATE utenti RESTART IDENTITY");
      try (PreparedStatement statement = connection.prepareStatement("INSERT INTO utenti (nome, email) VALUES (?, ?)")) {
        for (String[] row : new String[][] { { "Anna", "anna@example.org" }, { "Bruno", "bruno@example.org" } }) {
          statement.setString(1, row[0]);
          statement.setString(2, row[1]);
          statement.executeUpdate();
        }
      }
    }
  }

  @AfterEach
  void close() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // If open failed before a frame was found, frame is still null and there is nothing to
      // dispose.
      if (frame != null) frame.dispose();
    });
  }

  // Avvia il programma dal suo main e raccoglie i componenti della finestra che mostra.
  void open() throws Exception {
    SwingDemo17.main(new String[0]);
    SwingUtilities.invokeAndWait(() -> {
      // Frame.getFrames also returns frames disposed by earlier tests; isDisplayable skips those,
      // so only the live window matches.
      for (Frame f : Frame.getFrames()) {
        if (f.isDisplayable() && f.getTitle().equals("Una semplice swing application")) frame = (JFrame) f;
      }
      // If no frame has the title, frame is null here and the NullPointerException reaches the
      // test wrapped in an InvocationTargetException.
      collect(frame.getContentPane());
    });
    assertTrue(frame.isShowing());
  }

  /**
   * Depth-first traversal; every Swing component is a Container, so all descendants are visited,
   * fields are collected in visiting order, and table and button keep the last match.
   */
  void collect(Container container) {
    for (Component c : container.getComponents()) {
      if (c instanceof JTable) table = (JTable) c;
      if (c instanceof JButton) button = (JButton) c;
      if (c instanceof JTextField) fields.add((JTextField) c);
      if (c instanceof Container) collect((Container) c);
    }
  }

  String[] texts() {
    return fields.stream().map(JTextField::getText).toArray(String[]::new);
  }

  // Un clic sulla riga passa per la tabella come quello del mouse: pressione, rilascio, clic.
  void click(int row) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // Targets column 1 of the row; the point 5 pixels inside the cell's top-left corner falls
      // within that row.
      Rectangle cell = table.getCellRect(row, 1, true);
      for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
        table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
            cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
      }
    });
  }

  @Test
  void listsTheRowsOfUtenti() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Autoflush makes each println reach the buffer before it is read.
    System.setOut(new PrintStream(printed, true));
    try {
      open();
    } finally {
      System.setOut(out);
    }
    // Removing carriage returns lets the check pass with either line separator; the message is
    // expected twice.
    assertEquals("Record :2\nRecord :2\n", printed.toString().replace("\r", ""));
    assertEquals(3, table.getColumnCount());
    assertEquals("ID Nome E-Mail", table.getColumnName(0) + " " + table.getColumnName(1) + " " + table.getColumnName(2));
    assertEquals(2, table.getRowCount());
    for (int row = 0; row < 2; row++) {
      String[] expected = row == 0 ? new String[] { "1", "Anna", "anna@example.org" } : new String[] { "2", "Bruno", "bruno@example.org" };
      // getValueAt must return Strings, the id included, for these equals checks to pass.
      for (int column = 0; column < 3; column++) assertEquals(expected[column], table.getValueAt(row, column));
    }
  }

  @Test
  void clickCopiesTheRowIntoTheFields() throws Exception {
    open();
    click(1);
    assertEquals(List.of("Bruno", "2", "bruno@example.org", "Bruno"), List.of(texts()));
  }

  @Test
  void buttonEmptiesOnlyThePanelFields() throws Exception {
    open();
    click(0);
    SwingUtilities.invokeAndWait(button::doClick);
    assertEquals("Pulisci Maschera", button.getText());
    assertEquals(List.of("Anna", "", "", ""), List.of(texts()));
  }

  @Test
  void windowOpensEmptyWhenUtentiIsMissing() throws Exception {
    PrintStream err = System.err;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    try (Connection connection = DriverManager.getConnection(URL, USER, PASSWORD)) {
      // Renaming the table makes the program's read fail; the finally block renames it back so
      // later tests still find it, even if open throws.
      connection.createStatement().execute("ALTER TABLE utenti RENAME TO utenti_assente");
      System.setErr(new PrintStream(printed, true));
      try {
        open();
      } finally {
        System.setErr(err);
        connection.createStatement().execute("ALTER TABLE utenti_assente RENAME TO utenti");
      }
    }
    assertTrue(printed.toString().contains("Errore durante la lettura dal database"));
    assertEquals(0, table.getRowCount());
    // The table keeps its three columns even when no rows could be loaded.
    assertEquals(3, table.getColumnCount());
  }
}
