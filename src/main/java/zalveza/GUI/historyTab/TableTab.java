/*
 * Shows one table of device records with a status line below it; it is used once for measurement
 * rows and once for zero rows. The displayed rows and the typed records are held separately, and
 * HistoryTab fills both and reads them back to save or merge. After a save, HistoryTab sets the
 * condition, time and path and then calls refreshStatusBar, which on the first save also adds a
 * button that opens the saved file. A Language event renames the tab, its column headers and its
 * status text.
 */
package zalveza.GUI.historyTab;

import com.google.common.eventbus.Subscribe;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import zalveza.GUI.HelperColors;
import zalveza.GUI.SettingsTab;
import zalveza.GUI.dataFromDevice.DataFromDevice;
import zalveza.localization.Language;
import zalveza.localization.LanguageRu;

/*
 * Класс отвечающий за отрисовку таблиц и приего статус бара на вкладке история, которую можено
 * смотреть и на вкладке нулевые значения как вкладках с таблицами.
 */
public class TableTab extends JPanel {

  /**
   * The JTable is built on this vector, so setData and addData change it in place and fire a
   * refresh rather than replacing it.
   */
  private Vector<Vector<Object>> data = new Vector<>();
  /**
   * Typed counterparts of the rows, kept by HistoryTab for merging into files.
   */
  private Vector<DataFromDevice> dataInClasses = new Vector<>();

  private DefaultTableModel tableModel;

  private JTable table;

  /**
   * Localized title; it prefixes the status text and tells which of the two tables this is.
   */
  private String name;
  private String condition;
  private String timeOfSave;
  private String file;

  private JLabel statusBar;

  private Language language = new LanguageRu();

  private JButton openFile = new JButton();
  private JPanel innerLowerPanel;
  private Logger log = LoggerFactory.getLogger(TableTab.class);

  /**
   * Stays 0 until the first save adds the open-file button and is 1 afterwards, so the button and
   * its listener are added once.
   */
  private int flag = 0;

  /**
   * Создает таблицу.
   */
  public TableTab(Vector<String> headers, String name) {
    SettingsTab.subscribe(this);
    setLayout(new BorderLayout());
    this.name = name;
    condition = this.language.getNoDataSaved();
    createTable();
    add(new JScrollPane(table), BorderLayout.CENTER);
    statusBar = new JLabel();
    statusBar.setFont(HelperColors.font);
    statusBar.setText(this.name.concat(condition));

    innerLowerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    innerLowerPanel.setPreferredSize(new Dimension(640, 40));
    innerLowerPanel.add(statusBar);
    add(new JScrollPane(innerLowerPanel), BorderLayout.SOUTH);
  }

  /**
   * Метод отвечающий за создание таблицы.
   */
  private void createTable() {
    // The name must equal one of the current language's two titles for the table to be created
    // with matching headers.
    if (name.equals(language.getMeasurement())) {
      table = new JTable(data, language.getHeadersHistory());
    } else if (name.equals(language.getZero())) {
      table = new JTable(data, language.getHeadersZero());
    }
    tableModel = (DefaultTableModel) table.getModel();
    table.getTableHeader().setFont(HelperColors.font);
    table.setFont(HelperColors.font);
    table.setFillsViewportHeight(true);
    table.setRowHeight(50);
  }

  public void refreshTable() {
    tableModel.fireTableDataChanged();
  }

  public void addData(Vector<Object> row) {
    data.add(row);
    refreshTable();
  }

  public void setData(Vector<Vector<Object>> data) {
    this.data.clear();
    this.data.addAll(data);
    refreshTable();
  }

  public Vector<DataFromDevice> getDataInClasses() {
    return dataInClasses;
  }

  public Vector<Vector<Object>> getData() {
    return data;
  }

  public void setCondition(String condition) {
    this.condition = condition;
  }

  public void setTimeOfSave(String timeOfSave) {
    this.timeOfSave = timeOfSave;
  }

  public void setFile(String file) {
    this.file = file;
  }

  /**
   * Метод отвечающий за отрисовку нижней части панели (состояние сохранения, кнопка открытия
   * файла).
   */
  public void refreshStatusBar(int status) {
    // Status 1 marks a save. Status 0, used after a language change, only redraws the text.
    if (flag == 0 && status == 1) {
      flag++;
      openFile.setText(language.getOpenFile());
      openFile.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          try {
            Desktop.getDesktop().open(new File(file));
          } catch (Exception ex) {
            log.warn("Exception in actionListener:", ex);
            Language.
                showMessage(language.getFailOpenFile(), language.getError());
          }
        }
      });
      openFile.setFont(HelperColors.font);
      innerLowerPanel.add(openFile);
    }
    // Before any save, only name and condition are shown. After a save, the text is title,
    // last-save text, a time such as 14:05:32 and the path in parentheses.
    if (condition.equals(language.getNoDataSaved())) {
      statusBar.setText(name.concat(condition));
    } else {
      statusBar.setText(name.concat(condition)
          .concat(timeOfSave).concat(" ").concat("(")
          .concat(file).concat(")"));
    }
  }

  @Subscribe
  public void onMessageEvent(Language newLanguage) {
    Vector<String> headers;
    // The old language is still in place here, so name and condition are matched against its
    // strings before it is replaced. Headers are then set column by column.
    if (name.equals(language.getZero())) {
      name = newLanguage.getZero();
      headers = newLanguage.getHeadersZero();
    } else {
      name = newLanguage.getMeasurement();
      headers = newLanguage.getHeadersHistory();
    }
    if (condition.equals(language.getNoDataSaved())) {
      condition = newLanguage.getNoDataSaved();
    } else if (condition.equals(language.getLastSave())) {
      condition = newLanguage.getLastSave();
    }
    language = newLanguage;
    for (int i = 0; i < headers.size(); i++) {
      table.getTableHeader().getColumnModel().getColumn(i).setHeaderValue(headers.get(i));
    }
    tableModel.fireTableDataChanged();

    openFile.setText(newLanguage.getOpenFile());
    refreshStatusBar(0);
  }
}
