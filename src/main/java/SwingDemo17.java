/*
 * Builds a window that lists the rows of the utenti table from a local PostgreSQL database and
 * lets the user inspect one row at a time. The constructor runs two queries in turn: a COUNT(*)
 * that sets the row count of the data array, then a SELECT that fills that array with id, name and
 * email as strings. The same array backs the JTable and is read by the click listener, which
 * copies the clicked row into four text fields. A button clears the three fields inside the yellow
 * panel.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

class SwingDemo17 {

  SwingDemo17() {

    // Crea un nuovo JFrame.
     JFrame jfrm = new JFrame("Una semplice swing application");
  
    // Specifica la dimensione della finestra.
    jfrm.setSize(800, 800);
  
    // Specifica la posizione di avvio della finestra.  
    jfrm.setLocation(100, 100);
  
    // Termina l'applicazione quando la finestra viene chiusa.
     jfrm
         .setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    // With a null layout no layout manager positions anything, so each component shows only at the
    // bounds given by its own setSize and setLocation calls; a component added without them would
    // be zero-sized and invisible.
    jfrm.setLayout(null);

    jfrm.getContentPane().setBackground(Color.BLUE);

    // Dichiara le variabili che rappresentano i dati di connessione alla base di dati.
    String url = "jdbc:postgresql://localhost:5432/pippo";
    String user = "postgres";
    String password = "<password>";

    // Dichiara una variabile di supporto.
    String countQuery = "SELECT COUNT(*) AS totale FROM utenti";

    //  Dichiara una variabile di tipo primitivo inizializzandola a 0.
    int count = 0;

    // Tenta la connessione e l'esecuzione della query SQL...
    // try (inizio del blocco)   
    try (
      // Stabilisce la connessione con la base di dati cioè crea un oggetto di tipo Connection dandogli il nome connection
      Connection connection = DriverManager.getConnection(url, user, password)) {

      // Prepara l'istruzione SQL creando un oggetto di tipo PreparedStatement dandogli il nome statement
      // ed esegue la query
      try(PreparedStatement statement = connection.prepareStatement(countQuery);

      ResultSet resultSet = statement.executeQuery()) { // questa è una istruzione SQL di interrogazione
      
        // Verifica se c'è un record.
        if (resultSet.next()) {
          // The count is read by the alias totale given in countQuery, so the alias and this name
          // must stay in step.
          count = resultSet.getInt("totale"); // il metodo getInt recupera il valore della colonna indicata tra virgolette
        }

        System.out.println("Record :" + count);

      } // try (chiusura del blocco).

      
      
      
    } // try (chiusura del blocco).
    // catch (inizio del blocco).
    catch (SQLException e) {

      // Errors are only printed: the constructor goes on and the window is still shown, with count
      // left at whatever it held before the failure.
      System.err.println("Errore durante la lettura dal database: " + e.getMessage());

      e.printStackTrace();
    } // catch (chiusura del blocco).

    // Dichiara la variabile di supporto.
    String[][] data = new String[count][3];

    // Inizializza le variabili di supporto.
    String query = "SELECT id, nome, email FROM utenti";

    // try (inizio del blocco)
    try (Connection connection = DriverManager.getConnection(url, user, password);
        PreparedStatement statement = connection.prepareStatement(query);
        ResultSet resultSet = statement.executeQuery()) {

      // row is the next free slot in data, advancing by one per record in the order the result set
      // returns them; rows added after the count query find no slot and are left out.
      int row = 0;
      // Verifica se c'è un record.
      while (row < count && resultSet.next()) {
        // Recupera i valori dei campi.
        // The id is read with getString, so the numeric column is stored as text to fit the String
        // matrix the JTable takes.
        data[row][0] = resultSet.getString("id"); // colonna 0 prima colonna
        data[row][1] = resultSet.getString("nome"); // colonna 1 seconda colonna
        data[row][2] = resultSet.getString("email"); // colonna 2 terza colonna

        row++;
      } // while (chiusura del blocco).

      System.out.println("Record :" + count);

    } // try (chiusura del blocco).
    // catch (inizio del blocco).
    catch (SQLException e) {
      System.err.println("Errore durante la lettura dal database: " + e.getMessage());
      e.printStackTrace();
    } // catch (chiusura del blocco).

    String[] columnNames = { "ID", "Nome", "E-Mail" };

    // The table is built directly on the data array and columnNames, so its column order (ID,
    // Nome, E-Mail) matches indexes 0, 1 and 2 used by the click listener.
    JTable jtab = new JTable(data, columnNames); // creazione di un oggetto JTable dandogli il nome jtab; il costruttore JTable
                                                 // prevede i seguenti parametri: dati delle righe, nomi delle colonne
    JTextField jtf = new JTextField(20); // creazione di un oggetto JTextField dandogli il nome jtf; il metodo JTextField
                                          // prevede il seguente parametro: numero di caratteri visibili
    jtf.setSize(200, 30);
    jtf.setLocation(50, 460);

    JTextField jpftop = new JTextField(20); // creazione di un oggetto JTextField dandogli il nome jpftop; il metodo JTextField
                                            // prevede il seguente parametro: numero di caratteri visibili
    jpftop.setSize(200, 30);
    jpftop.setLocation(0, 60);

    JTextField jpfmiddle = new JTextField(20); // creazione di un oggetto JTextField dandogli il nome jpfmiddle; il metodo JTextField
                                                // prevede il seguente parametro: numero di caratteri visibili
    jpfmiddle.setSize(200, 30);
    jpfmiddle.setLocation(0, 110);

    JTextField jpfbottom = new JTextField(20); // creazione di un oggetto JTextField dandogli il nome jpfbottom; il metodo JTextField
                                                // prevede il seguente parametro: numero di caratteri visibili
    jpfbottom.setSize(200, 30);
    jpfbottom.setLocation(0, 160);

    JPanel jp = new JPanel(); // creazione di un oggetto JPanel dandogli il nome jp; il metodo JPanel non prevede parametri
    jp.setSize(400, 200);
    // Child locations are relative to this panel, so jpftop at (0, 60) lands at (50, 560) in the
    // frame's content pane.
    jp.setLocation(50, 500);
    jp.setBackground(Color.YELLOW);

    JLabel jlab = new JLabel("Questo è un pannello!"); // crea un oggetto di tipo JLabel dandogli il nome jlab; il metodo
                                                        // JLabel prevede il seguente parametro: testo
    jlab.setSize(200, 30);
    jlab.setLocation(0, 10);

    // The panel also uses a null layout, so its label and three fields rely on their own sizes and
    // positions set above.
    jp.setLayout(null);
    jp.add(jlab);
    jp.add(jpftop);
    jp.add(jpfmiddle);
    jp.add(jpfbottom);

    // Al clic su una riga della tabella copia i valori nelle caselle di testo.
    jtab.addMouseListener(new MouseAdapter() {
      // No row sorter is installed, so the selected view row is the same index into data; the
      // frame field gets the name, the top field the id, the middle field the email and the bottom
      // field the name again.
      public void mouseClicked(MouseEvent me) {
      int row = jtab.getSelectedRow();
      // Nessuna riga selezionata (ctrl-clic sulla riga già selezionata): niente da copiare.
      if (row < 0) {
        return;
      }

      String idSelezionato = data[row][0];
      String nomeSelezionato = data[row][1];
      String emailSelezionata = data[row][2];

      // Imposta il testo nella casella di testo del frame
      jtf.setText(nomeSelezionato);

      // Imposta il testo nella casella di testo del pannello in alto
      jpftop.setText(idSelezionato);

      // Imposta il testo nella casella di testo del pannello al centro
      jpfmiddle.setText(emailSelezionata);

      // Imposta il testo nella casella di testo del pannello in basso
      jpfbottom.setText(nomeSelezionato);

    }
    });

    // Only the scroll pane is added to the frame, not jtab itself; wrapping the table gives it
    // visible column headers and scrolling when rows exceed the 400-pixel height.
    JScrollPane jscrlp = new JScrollPane(jtab); // il costruttore JScrollPane prevede il seguente parametro: la JTable
    jscrlp.setSize(400, 400);
    jscrlp.setLocation(50, 50);

    JButton jb = new JButton("Pulisci Maschera");
    jb.setSize(200, 30);
    jb.setLocation(500, 50);

    // Only the three panel fields are emptied; jtf, which sits on the frame, keeps its text.
    jb.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {

        jpftop.setText("");
        jpfmiddle.setText("");
        jpfbottom.setText("");
      }
    });

    // Aggiunge la JScrollPane al content pane di JFrame.
    jfrm.add(jscrlp);
    // Aggiunge l'oggetto JTextField al content pane di JFrame.
    jfrm.add(jtf);
    // Aggiunge l'oggetto Button al content pane di JFrame.
    jfrm.add(jb);
    // Aggiunge l'oggetto JPanel al content pane di JFrame
    jfrm.add(jp);
    // Il metodo setVisible() rende visibile il frame sullo schermo.
    jfrm.setVisible(true);
  }

  /**
   * invokeLater queues the constructor on the event dispatch thread, so every Swing component is
   * created and shown on that thread rather than on the main thread.
   */
  public static void main(String args[]) {
    // Crea l'oggetto Swing GUI sul thread di dispatching degli eventi
    // invocando il metodo SwingUtilities.invokeLater().

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        new SwingDemo17();
      }
    });
  }
}
