/*
 * Holds every user-visible text of the application as protected fields that a concrete subclass
 * fills in its constructor, and exposes each through a getter so the interface can switch language
 * by swapping the instance in use. The base class assigns nothing itself, so any getter returns
 * null unless the subclass constructor sets that field. Besides plain strings it keeps three
 * Vector lists of column headings and a static helper that shows a message dialog in the shared
 * font.
 */
package zalveza.localization;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import zalveza.GUI.HelperColors;

public abstract class Language {

    /**
     * Some texts, such as this one, softVersion and chooseLanguage, end in ': ' in both
     * subclasses, so a value such as a port name can follow them directly.
     */
    protected String portIsOpen;
    protected String error;
    protected String info;
    protected String failOpenPort;
    protected String notConnected;
    protected String connect;
    protected String disconnect;
    protected String history;
    protected String uploadHistory;
    protected String scales;
    protected String settings;
    protected String save;
    protected String load;
    protected String measurement;
    protected String zero;
    protected String calibrationTab;
    protected String yes;
    protected String no;
    protected String cancel;
    protected String fileName;
    protected String fileType;
    protected String upFolder;
    protected String newFolder;
    protected String listFiles;
    protected String details;
    protected String homeFolder;
    protected String allFiles;
    protected String chooseFile;
    protected String chooseLanguage;
    protected String failOpenFile;
    protected String invalidFileFormat;
    protected String noReply;
    protected String noDevice;
    protected String refreshPorts;
    protected String saveConfirmation;
    protected String add;
    protected String overwrite;
    protected String invalidFileContent;
    protected String differentDevices;
    protected String deviceDisconnected;
    protected String excelFiles;
    protected String textFiles;
    /**
     * noDataSaved and lastSave begin with ': ' in both subclasses, so they read as endings placed
     * after another text rather than as standalone messages.
     */
    protected String noDataSaved;
    protected String lastSave;
    protected String softVersion;
    protected String openFile;
    protected String device;
    protected String synchronizeDateTime;

    /**
     * headersHistory has a unit column that headersZero lacks, and headersHistorySpaces holds the
     * history headings split word by word, so its length differs by language: seven entries in
     * English, six in Russian.
     */
    protected Vector<String> headersHistory;
    protected Vector<String> headersZero;
    protected Vector<String> headersHistorySpaces;

    protected String aboutDateTime;
    protected String dateWasSet;


    public String getDateWasSet() {
        return dateWasSet;
    }

    public String getInfo() {
        return info;
    }

    public String getAboutDateTime() {
        return aboutDateTime;
    }

    public String getSynchronizeDateTime() {
        return synchronizeDateTime;
    }

    /**
     * Returns the field itself, not a copy, so any change a caller makes to the Vector is seen by
     * every later caller of this getter on the same instance.
     */
    public Vector<String> getHeadersHistorySpaces() {
        return headersHistorySpaces;
    }

    public String getDevice() {
        return device;
    }

    public String getOpenFile() {
        return openFile;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public String getLastSave() {
        return lastSave;
    }

    public String getNoDataSaved() {
        return noDataSaved;
    }

    public String getExcelFiles() {
        return excelFiles;
    }

    public String getTextFiles() {
        return textFiles;
    }

    public String getDeviceDisconnected() {
        return deviceDisconnected;
    }

    public String getAdd() {
        return add;
    }

    public String getOverwrite() {
        return overwrite;
    }

    public String getSaveConfirmation() {
        return saveConfirmation;
    }

    /**
     * Static, so it needs no Language instance and the caller passes text that is already
     * localized. Wrapping msg in a JLabel lets HelperColors.font apply, which a bare string would
     * not get. type becomes the window title, while the icon is always the information one, even
     * when the title is getError(). With a null parent the dialog is tied to no window, and since
     * it is modal the call blocks until the user closes it.
     */
    public static void showMessage(String msg, String type) {
        JLabel label = new JLabel(msg);
        label.setFont(HelperColors.font);
        JOptionPane.showMessageDialog(null, label, type, JOptionPane.INFORMATION_MESSAGE);
    }

    public String getChooseLanguage() {
        return chooseLanguage;
    }

    public String getChooseFile() {
        return chooseFile;
    }

    public String getPortIsOpen() {
        return portIsOpen;
    }

    public String getError() {
        return error;
    }

    public String getFailOpenPort() {
        return failOpenPort;
    }

    public String getNotConnected() {
        return notConnected;
    }

    public String getConnect() {
        return connect;
    }

    public String getDisconnect() {
        return disconnect;
    }

    public String getHistory() {
        return history;
    }

    public String getScales() {
        return scales;
    }

    public String getSettings() {
        return settings;
    }

    public String getSave() {
        return save;
    }

    public String getLoad() {
        return load;
    }

    public String getMeasurement() {
        return measurement;
    }

    public String getZero() {
        return zero;
    }

    public String getCalibrationTab() {
        return calibrationTab;
    }

    public String getYes() {
        return yes;
    }

    public String getNo() {
        return no;
    }

    public String getCancel() {
        return cancel;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getUpFolder() {
        return upFolder;
    }

    public String getNewFolder() {
        return newFolder;
    }

    public String getListFiles() {
        return listFiles;
    }

    public String getDetails() {
        return details;
    }

    public String getHomeFolder() {
        return homeFolder;
    }

    public String getAllFiles() {
        return allFiles;
    }

    public String getFailOpenFile() {
        return failOpenFile;
    }

    public String getInvalidFileFormat() {
        return invalidFileFormat;
    }

    public String getNoReply() {
        return noReply;
    }

    public String getNoDevice() {
        return noDevice;
    }

    public String getUploadHistory() {
        return uploadHistory;
    }

    public String getRefreshPorts() {
        return refreshPorts;
    }

    public String getInvalidFileContent() {
        return invalidFileContent;
    }
    public String getDifferentDevices() {
        return differentDevices;
    }

    /**
     * Five headings in the order date, time, result, unit, temperature; getHeadersZero drops the
     * unit, so the temperature heading sits at index 4 here and at index 3 there.
     */
    public Vector<String> getHeadersHistory() {
        return headersHistory;
    }

    public Vector<String> getHeadersZero() {
        return headersZero;
    }

}
