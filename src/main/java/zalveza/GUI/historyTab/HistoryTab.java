/*
 * Builds the history screen: a button row above two table tabs, one for measurement records and
 * one for zero records, each a TableTab. Reading from the connected device fills both tabs. Saving
 * writes the selected tab's rows to a .txt path through TXTWriteAndRead or to any other path
 * through ExcelWriter, either overwriting the file or merging into it. Which table is saved
 * follows activeTab, which the tab pane's change listener sets from each tab's fixed component
 * name. The device info stored during a read is what checkFile later compares a file's serial
 * number against, and a Language event relabels the buttons, tabs and file chooser.
 */
package zalveza.GUI.historyTab;

import com.google.common.eventbus.Subscribe;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import zalveza.GUI.HelperColors;
import zalveza.GUI.SettingsTab;
import zalveza.GUI.dataFromDevice.CalibrationData;
import zalveza.GUI.dataFromDevice.DataFromDevice;
import zalveza.GUI.dataFromDevice.HistoryData;
import zalveza.GUI.dataFromDevice.ZeroData;
import zalveza.IO.ExcelReader;
import zalveza.IO.ExcelWriter;
import zalveza.IO.TXTWriteAndRead;
import zalveza.exceptions.InvalidFileFormatException;
import zalveza.exceptions.NoResponseException;
import zalveza.localization.Language;
import zalveza.localization.LanguageEn;
import zalveza.localization.LanguageRu;
import zalveza.port.ZalvezaPort;

/*
 * Класс отвечающий за  вкладку История на интерфейсе приложения.
 */
public class HistoryTab extends JPanel {

  /**
   * Component names for the two TableTabs. Unlike the tab titles they do not change with the
   * language, so changeActiveTab still matches them after a language switch.
   */
  private static final String MEASUREMENT = "Measurement";
  private static final String ZERO = "Zero";
  private Logger log = LoggerFactory.getLogger(HistoryTab.class);
  private TableTab measurementTab;
  private TableTab zeroTab;
  /**
   * Starts as Russian and is replaced by onMessageEvent. showChooseFileDialog and checkFile
   * compare strings against this instance, so it must match the language the file chooser was
   * built with.
   */
  private Language language = new LanguageRu();
  private JTabbedPane tabs;
  private JButton history;
  private JButton save;
  private JButton load;
  /**
   * TYPE_HISTORY means the measurement table and TYPE_ZERO the zero table; the same number is
   * passed to the writers as the data type and to checkFile and concatVectors.
   */
  private int activeTab = DataFromDevice.TYPE_HISTORY;

  /**
   * Rebuilt on each language change so that its filter descriptions equal the strings
   * showChooseFileDialog compares them with.
   */
  JFileChooser fileChooser;

  /**
   * Создает вкладку.
   */
  public HistoryTab() {
    SettingsTab.subscribe(this);
    createFileChooser();

    Vector<String> headers = language.getHeadersHistory();
    // TableTab compares this title with its own language to pick its headers, so the title and the
    // headers must come from the same language.
    measurementTab = new TableTab(headers, language.getMeasurement());

    Vector<String> headersZero = language.getHeadersZero();
    zeroTab = new TableTab(headersZero, language.getZero());

    setLayout(new BorderLayout());
    add(createUpperPanel(HelperColors.font), BorderLayout.NORTH);
    add(createTabs(HelperColors.font), BorderLayout.CENTER);
  }

  /**
   * Метод создания верхней части Панели.
   */
  private JPanel createUpperPanel(Font font) {
    JPanel upperPanel = new JPanel();
    upperPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    history = new JButton();
    history.setText(language.getUploadHistory());
    history.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        readHistory();
      }
    });

    createSaveButton();
    createLoadButton();
    history.setFont(font);
    save.setFont(font);
    load.setFont(font);
    upperPanel.add(history);
    upperPanel.add(save);
    return upperPanel;
  }

  /**
   * Метод получения истории и нулевых значений.
   */
  private void readHistory() {
    // Only a connected port is queried; otherwise the user is told the device is disconnected and
    // both tabs stay as they are.
    if (ZalvezaPort.getStatus()
        .equals(ZalvezaPort.CONNECTED)) {
      try {
        Vector<HistoryData> dataHistory = ZalvezaPort.getHistory();
        Vector<ZeroData> dataZero = ZalvezaPort.getZero();
        // The typed records are kept beside the displayed rows because concatVectors merges a file
        // against them when appending.
        measurementTab.getDataInClasses().clear();
        measurementTab.getDataInClasses().addAll(dataHistory);

        Vector<Vector<Object>> dataVector = new Vector<>();
        for (HistoryData history : dataHistory) {
          dataVector.add(history.getDataAsVector());
        }

        zeroTab.getDataInClasses().clear();
        zeroTab.getDataInClasses().addAll(dataZero);

        Vector<Vector<Object>> dataZeroVector = new Vector<>();
        for (ZeroData zero : dataZero) {
          dataZeroVector.add(zero.getDataAsVector());
        }

        // setData refills each tab's row vector in place and fires a table refresh.
        measurementTab.setData(dataVector);
        zeroTab.setData(dataZeroVector);
        // Stores the device info in both writers. checkFile later compares a file's serial number
        // with ExcelWriter's copy.
        ExcelWriter.setDeviceInfo(ZalvezaPort.getInfo());
        TXTWriteAndRead.setDeviceInfo(ZalvezaPort.getInfo());
      } catch (NoResponseException e) {
        // Both lists are read before either tab is changed, so a missing reply leaves both tabs
        // as they were.
        Language.showMessage(language.getNoReply(), language.getError());
      }
    } else {
      Language.showMessage(language.getDeviceDisconnected(), language.getError());
    }
  }

  /**
   * Метод отвечающий за кнопку сохранения файла.
   */
  private void createSaveButton() {
    save = new JButton();
    save.setText(language.getSave());
    save.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        // The same flag picks the save dialog here and makes historyToFile write.
        final boolean isSave = true;
        File file = showChooseFileDialog(isSave);
        if (file != null) {
          historyToFile(file, isSave);
        }
      }
    });
  }

  /**
   * Метод отвечающий за кнопку загрузки файла.
   */
  private void createLoadButton() {
    load = new JButton();
    load.setText(language.getLoad());
    load.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        final boolean isSave = false;
        File file = showChooseFileDialog(isSave);

        if (file != null) {
          historyToFile(file, isSave);

          measurementTab.refreshTable();
          zeroTab.refreshTable();
        }
      }
    });
  }

  /**
   * Метод отвечающий за создание окна выбора файла.
   */
  private void createFileChooser() {
    fileChooser = new JFileChooser();
    fileChooser.setDialogTitle(language.getChooseFile());
    fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    setFileChooserFont(fileChooser.getComponents());

    FileNameExtensionFilter filter = new FileNameExtensionFilter(
        language.getExcelFiles(), "xls",
        "xlsx");
    fileChooser.addChoosableFileFilter(filter);

    fileChooser.addChoosableFileFilter(
        new FileNameExtensionFilter(language.getTextFiles(),
            "txt"));

    // The Excel filter is made the default, so a save typed with no extension gets .xls unless the
    // user switches filters.
    fileChooser.setFileFilter(filter);
  }

  /**
   * Walks the component tree depth first and sets the shared font on every component, a container
   * only after its children. A failure on one component is logged and the loop goes on.
   */
  public void setFileChooserFont(Component[] comp) {
    for (int i = 0; i < comp.length; i++) {
      if (comp[i] instanceof Container) {
        setFileChooserFont(((Container) comp[i]).getComponents());
      }
      try {
        comp[i].setFont(HelperColors.font);
      } catch (Exception e) {
        log.warn("Exception:", e);
      }
    }
  }

  /**
   * Метод отвечающий вызов окна выбора файла.
   */
  private File showChooseFileDialog(boolean save) {
    int result;
    if (save) {
      result = fileChooser.showSaveDialog(this);
    } else {
      result = fileChooser.showOpenDialog(this);
    }

    // Cancel or a closed dialog yields null, which both button handlers treat as nothing to do.
    if (result == JFileChooser.APPROVE_OPTION) {

      // Если не выбран формат и это диалог сохранения
      if (save
          && !fileChooser.getSelectedFile()
          .getAbsolutePath()
          .endsWith(".xlsx")
          && !fileChooser.getSelectedFile()
          .getAbsolutePath()
          .endsWith(".xls")
          && !fileChooser.getSelectedFile()
          .getAbsolutePath()
          .endsWith(".txt")) {

        // Если выбран существующий файл,
        // то его расширение мы можем и не знать
        if (fileChooser.getSelectedFile().exists()) {
          // An existing file without a known extension is refused, because its real format cannot
          // be inferred.
          Language.showMessage(language.getInvalidFileFormat(),
              language.getError());
          return null;
        }

        // Если выбран "все файлы", то сохранить не можем
        if (fileChooser.getFileFilter().getDescription().
            equals(language.getAllFiles())) {
          Language.showMessage(language.getInvalidFileFormat(),
              language.getError());
          return null;
        }

        // Если выбран excel
        if (fileChooser.getFileFilter().getDescription().equals(language.getExcelFiles())) {
          // Example: typing report with the Excel filter gives report.xls. Only .xlsx, .xls and
          // .txt count as extensions, so report.csv becomes report.csv.xls.
          String path = fileChooser.getSelectedFile().getAbsolutePath().concat(".xls");
          return new File(path);
        }
        // Если выбран txt
        if (fileChooser.getFileFilter().getDescription().equals(language.getTextFiles())) {
          String path = fileChooser.getSelectedFile().getAbsolutePath().concat(".txt");
          return new File(path);
        }
      }
      // Reached for open dialogs, for names already ending in .xlsx, .xls or .txt, and for
      // extensionless saves whose filter matches none of the three descriptions. Such a path is
      // later written by ExcelWriter because it does not end in .txt.
      return fileChooser.getSelectedFile();
    }
    return null;
  }

  /**
   * Метод отвечающий за создание вкладок.
   */
  private JTabbedPane createTabs(Font font) {

    tabs = new JTabbedPane(JTabbedPane.TOP);
    tabs.setFont(font);

    measurementTab.setName(MEASUREMENT);
    zeroTab.setName(ZERO);
    tabs.addTab(language.getMeasurement(), measurementTab);
    tabs.addTab(language.getZero(), zeroTab);

    // Listening on the model catches every selection change. The selected component's name, not
    // its localized title, decides the active tab.
    tabs.getModel().addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        changeActiveTab(tabs.getSelectedComponent().getName());
      }
    });

    return tabs;
  }

  /**
   * A null or unknown name leaves activeTab unchanged.
   */
  private void changeActiveTab(String s) {
    if (s != null) {
      if (s.equals(MEASUREMENT)) {
        activeTab = DataFromDevice.TYPE_HISTORY;
      } else if (s.equals(ZERO)) {
        activeTab = DataFromDevice.TYPE_ZERO;
      }
    }
  }

  /**
   * Метод отвечающий за диалоговое окно выбора перезаписать или дозаписать информацию в
   * существующий файл.
   */
  private int showDialog() {
    //Custom button text
    Object[] options = {language.getOverwrite(),
        language.getAdd(),
        language.getCancel()};
    // The returned index follows options: 0 means overwrite, 1 append and 2 cancel, with
    // JOptionPane.CLOSED_OPTION when the window is closed. historyToFile relies on this order.
    JLabel label = new JLabel(language.getSaveConfirmation());
    label.setFont(HelperColors.font);
    return JOptionPane.showOptionDialog(this,
        label,
        "",
        JOptionPane.YES_NO_CANCEL_OPTION,
        JOptionPane.QUESTION_MESSAGE,
        null,
        options,
        options[2]);
  }

  private void refreshStatusBar(String file) {
    // LocalTime.toString gives e.g. 14:05:32.123456789, and cutting at the last dot leaves
    // 14:05:32. When seconds and fraction are zero it gives 14:05 with no dot, and the text is
    // kept as it is.
    String time = LocalTime.now().toString();
    if (time.lastIndexOf(".") > -1) {
      time = time.substring(0, time.lastIndexOf("."));
    }
    // Only the active tab's status is updated, since only its rows were written. Passing 1 also
    // adds the open-file button on the tab's first save.
    if (activeTab == DataFromDevice.TYPE_HISTORY) {
      measurementTab.setCondition(language.getLastSave());
      measurementTab.setFile(file);
      measurementTab.setTimeOfSave(time);
      measurementTab.refreshStatusBar(1);
    } else if (activeTab == DataFromDevice.TYPE_ZERO) {
      zeroTab.setCondition(language.getLastSave());
      zeroTab.setFile(file);
      zeroTab.setTimeOfSave(time);
      zeroTab.refreshStatusBar(1);
    }
  }

  /**
   * Метод отвечающий за создание и дозапись в файл.
   */
  private void historyToFile( File file, boolean isSave) {
    try {
      if (isSave) {
        if (file.exists()) {
          // Result 0 (overwrite) falls through to the full write below. Result 1 merges via
          // addToFile and updates the status only on success, and 2 or a closed dialog aborts
          // without writing.
          int result = showDialog();
          if (result == 1) {
            if (addToFile(file, activeTab)) {
              refreshStatusBar(file.getAbsolutePath());
            }
            return;
          } else if (result == 2 || result == JOptionPane.CLOSED_OPTION) {
            return;
          }
        }

        // The extension picks the writer: .txt goes to TXTWriteAndRead and every other path to
        // ExcelWriter. The rows come from the active tab, with the current language's headers.
        if (file.getAbsolutePath().endsWith(".txt")) {
          if (activeTab == DataFromDevice.TYPE_HISTORY) {
            TXTWriteAndRead
                .writeToFile(measurementTab.getData(),
                    language.getHeadersHistory(),
                    file.getAbsolutePath(),
                    activeTab,
                    language.getDevice());
          } else if (activeTab == DataFromDevice.TYPE_ZERO) {
            TXTWriteAndRead.writeToFile(zeroTab.getData(),
                language.getHeadersZero(),
                file.getAbsolutePath(),
                activeTab,
                language.getDevice());
          }
          // Если файл с расширением xls(x)
        } else {
          if (activeTab == DataFromDevice.TYPE_HISTORY) {
            ExcelWriter.writeToFile(measurementTab.getData(),
                language.getHeadersHistory(),
                file.getAbsolutePath(),
                activeTab,
                language.getDevice());
          } else if (activeTab == DataFromDevice.TYPE_ZERO) {
            ExcelWriter.writeToFile(zeroTab.getData(),
                language.getHeadersZero(),
                file.getAbsolutePath(),
                activeTab,
                language.getDevice());
          }
        }
        refreshStatusBar(file.getAbsolutePath());
      }
    } catch (InvalidFileFormatException e) {
      log.warn("Exception:", e);
      Language.showMessage(language.getInvalidFileFormat(),
          language.getError());
    } catch (FileNotFoundException e) {
      log.warn("Exception:", e);
      Language.showMessage(language.getFailOpenFile(),
          language.getError());
    } catch (IllegalArgumentException | DateTimeParseException e) {
      // Content that cannot be parsed while merging is reported as invalid file content rather
      // than as a generic error.
      log.warn("Exception:", e);
      Language.showMessage(language.getInvalidFileContent(),
          language.getError());
    } catch (Exception e) {
      // Any other exception, including a non-FileNotFound IOException from addToFile, is logged
      // and shown as a generic error.
      log.warn("Exception:", e);
      Language.showMessage(language.getError(),
          language.getError());
    }
  }

  /**
   * Compares row 1, the header row, cell by cell through toString with the expected headers; a
   * different count fails at once. It needs at least two rows, which checkFile ensures before
   * calling it.
   */
  private boolean checkHeaders(Vector<Vector<Object>> data, Vector<String> headers) {
    if (data.get(1).size() != headers.size()) {
      return false;
    }
    for (int i = 0; i < data.get(1).size(); i++) {
      if (!headers.get(i).equals(data.get(1).get(i).toString())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Проверяет параметры файла будет ли оно корректна работать.
   */
  private boolean checkFile(Vector<Vector<Object>> data, int type) {

    // Row 0 must hold exactly two cells, the second equal to ExcelWriter's stored device info. Row
    // 1 must match the headers of the current language or of the other one, and history files may
    // also use the spaced header variants. Any failure shows a message and returns false.
    if (data.size() >= 2) {
      // Если серийные номера совпадают
      if (data.get(0).size() == 2
          && (data.get(0).get(1).equals(ExcelWriter.getDeviceInfo()))) {
        //Проверка языковых заголовков
        Language otherLanguage;
        // The other language is chosen by exact class, so any language that is not LanguageRu is
        // paired with Russian.
        if (language.getClass() == LanguageRu.class) {
          otherLanguage = new LanguageEn();
        } else {
          otherLanguage = new LanguageRu();
        }
        if (type == DataFromDevice.TYPE_HISTORY) {
          if (!checkHeaders(data, language.getHeadersHistory())
              && !checkHeaders(data, otherLanguage.getHeadersHistory())
              && !checkHeaders(data, otherLanguage.getHeadersHistorySpaces())
              && !checkHeaders(data, language.getHeadersHistorySpaces())) {
            log.warn("Incorrect headers for \"history\": ".concat(data.get(1).toString()));
            Language
                .showMessage(language.getInvalidFileContent(),
                    language.getError());
            return false;
          }
        } else if (type == DataFromDevice.TYPE_ZERO) {
          if (!checkHeaders(data, language.getHeadersZero()) && !checkHeaders(data, otherLanguage
              .getHeadersZero())) {
            log.warn("Incorrect headers for \"zero\": ".concat(data.get(1).toString()));
            Language
                .showMessage(language.getInvalidFileContent(),
                    language.getError());
            return false;
          }
        }
      } else {
        // Logs both serials when a second cell exists and otherwise notes its absence. Either way
        // the user sees the different-devices message.
        if (data.get(0).size() >= 2) {
          log.warn("The serial numbers of the devices do not match: "
              .concat((String) data.get(0).get(1))
              .concat(" and ")
              .concat(ExcelWriter.getDeviceInfo())
          );
        } else {
          log.warn("No serial number at file.");
        }

        Language.showMessage(language.getDifferentDevices(),
            language.getError());
        return false;
      }
    } else {
      log.warn("File does not content serial number of device and headers.");
      Language.showMessage(language.getInvalidFileContent(),
          language.getError());
      return false;
    }
    return true;
  }

  /**
   * Метод отвечающий за слияние данных в таблице и из файла.
   */
  private boolean addToFile(File file, int type) throws IOException {
    // Returns false when the file is rejected, leaving it unwritten; otherwise it rewrites the
    // whole file with the merged rows.
    Vector<Vector<Object>> data = new Vector<>();
    Vector<Vector<Object>> history = new Vector<>();
    Vector<Vector<Object>> zero = new Vector<>();

    // Читаем файл и записываем в vector
    if (file.getAbsolutePath().endsWith(".txt")) {
      TXTWriteAndRead.readFromFile(data, file.getAbsolutePath());
    } else {
      ExcelReader.readFromFile(data, file.getAbsolutePath());
    }

    // Если файл был пустой,
    // записываем заново всё что есть
    if (data.size() == 0) {
      // An empty file has no serial or header row to check, so the active tab's rows are written
      // as they are.
      if (type == DataFromDevice.TYPE_HISTORY) {
        history = measurementTab.getData();
      } else if (type == DataFromDevice.TYPE_ZERO) {
        zero = zeroTab.getData();
      }
    } else {
      if (!checkFile(data, type)) {
        return false;
      }
      // Удаление серийного номера и заголовков
      data.remove(0);
      // Two removals at index 0 drop the serial row and then the header row, leaving only records.
      // checkFile has already ensured both rows exist.
      data.remove(0);
      if (type == DataFromDevice.TYPE_HISTORY) {
        history = concatVectors(data, type);
        // null means a row failed validation, and concatVectors has already shown the message.
        if (history == null) {
          return false;
        }
      } else if (type == DataFromDevice.TYPE_ZERO) {
        zero = concatVectors(data, type);
        if (zero == null) {
          return false;
        }
      }
    }

    // Writes back to the same path, replacing its content with the merged rows. The only caller
    // passes activeTab as type, so both select the same table.
    if (file.getAbsolutePath().endsWith(".txt")) {
      if (activeTab == DataFromDevice.TYPE_HISTORY) {
        TXTWriteAndRead.writeToFile(history,
            language.getHeadersHistory(),
            file.getAbsolutePath(),
            activeTab,
            language.getDevice());
      } else if (activeTab == DataFromDevice.TYPE_ZERO) {
        TXTWriteAndRead.writeToFile(zero,
            language.getHeadersZero(),
            file.getAbsolutePath(),
            activeTab,
            language.getDevice());
      }
    } else {
      if (activeTab == DataFromDevice.TYPE_HISTORY) {
        ExcelWriter
            .writeToFile(history,
                language.getHeadersHistory(),
                file.getAbsolutePath(), activeTab,
                language.getDevice());
      } else if (activeTab == DataFromDevice.TYPE_ZERO) {
        ExcelWriter.writeToFile(zero,
            language.getHeadersZero(),
            file.getAbsolutePath(), activeTab,
            language.getDevice());
      }
    }
    return true;
  }

  /**
   * Метод для слияния файлов.
   */
  private Vector<Vector<Object>> concatVectors(Vector<Vector<Object>> data,
      int type) {
    Vector<DataFromDevice> tempData;
    try {
      // Records in the file that equal a record already in the tab are removed and the tab's
      // copies appended, so each such record appears once; duplicates within the file itself stay.
      // Example: file A,B and tab B,C give A,B,C before sorting. Collections.sort then applies
      // DataFromDevice's natural order.
      tempData = convertToDataFromDeviceVector(data, type);
    } catch (Exception e) {
      log.warn("Exception:", e);
      Language.showMessage(language.getInvalidFileContent(), language.getError());
      return null;
    }
    if (type == DataFromDevice.TYPE_HISTORY) {
      tempData.removeAll(measurementTab.getDataInClasses());
      tempData.addAll(measurementTab.getDataInClasses());

    } else if (type == DataFromDevice.TYPE_ZERO) {
      tempData.removeAll(zeroTab.getDataInClasses());
      tempData.addAll(zeroTab.getDataInClasses());
    }
    Collections.sort(tempData);
    // Empties the caller's vector, which addToFile does not read again after the merge.
    data.clear();

    Vector<Vector<Object>> res = new Vector<>();
    for (DataFromDevice record : tempData) {
      res.add(record.getDataAsVector());
    }
    return res;
  }

  /**
   * Метод для представления данных в vector.
   */
  private Vector<DataFromDevice> convertToDataFromDeviceVector(
      Vector<Vector<Object>> data, int type) throws Exception {
    // Empty rows are skipped. The first row failing its type's checkIsValid aborts with an
    // Exception, which concatVectors turns into an invalid-content message, and a type matching
    // none of the three adds nothing.
    Vector<DataFromDevice> newData = new Vector<>();
    for (Vector<Object> vec : data) {
      if (vec.size() != 0) {
        if (type == DataFromDevice.TYPE_HISTORY) {
          if (!HistoryData.checkIsValid(vec)) {
            throw new Exception();
          }
          newData.add(new HistoryData(vec));
        } else if (type == DataFromDevice.TYPE_ZERO) {
          if (!ZeroData.checkIsValid(vec)) {
            throw new Exception();
          }
          newData.add(new ZeroData(vec));
        } else if (type == DataFromDevice.TYPE_CALIBRATION) {
          if (!CalibrationData.checkIsValid(vec)) {
            throw new Exception();
          }
          newData.add(new CalibrationData(vec));
        }
      }
    }
    return newData;
  }

  @Subscribe
  public void onMessageEvent(Language language) {
    // Set first, because createFileChooser reads it to build the filters that showChooseFileDialog
    // compares by description.
    this.language = language;
    HelperColors.setLanguage(language);
    createFileChooser();
    // Titles are set by index in the order createTabs added the tabs. TableTab relabels its own
    // headers and status through its own handler.
    tabs.setTitleAt(0, language.getMeasurement());
    tabs.setTitleAt(1, language.getZero());
    save.setText(language.getSave());
    load.setText(language.getLoad());
    history.setText(language.getUploadHistory());
    fileChooser.setDialogTitle(language.getChooseFile());
  }
}
