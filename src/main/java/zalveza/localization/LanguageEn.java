/*
 * Supplies the English texts by assigning every inherited field of Language in the constructor, so
 * each getter returns a non-null value once an instance exists. Each new instance builds its own
 * three header Vectors.
 */
package zalveza.localization;

import java.util.Vector;

public class LanguageEn extends Language {

    public LanguageEn(){

        portIsOpen = "Open port: ";
        error = "Error";
        info = "Information";
        failOpenPort = "Could not open port";
        notConnected = "Please check the device connection";
        disconnect = "Disconnect";
        connect = "Connect";
        refreshPorts = "Refresh ports list";
        history = "History";
        uploadHistory = "Upload history";
        scales = "Scales";
        settings = "Settings";
        save = "Save";
        load = "Load";
        measurement = "Measurement";
        zero = "Zero";
        calibrationTab = "Calibration";
        yes ="Yes";
        no ="No";
        cancel = "Cancel";
        fileName = "File name:";
        fileType = "Files of type:";
        upFolder = "Up one level";
        newFolder = "Create new folder";
        listFiles = "List";
        details = "Details";
        homeFolder= "Home";
        allFiles = "All files";
        chooseFile = "Select a file";
        // The formats named here match the extensions given in the excelFiles and textFiles filter
        // descriptions further down.
        invalidFileFormat = "The file format is not supported. Acceptable file formats: xls, xlsx, txt";
        chooseLanguage = "Choose language: ";
        failOpenFile = "The file cannot be opened. Perhaps it doesn't exist or is open in another program";
        noReply = "No response from device. Make sure it is connected and go to the home screen";
        noDevice = "Device not detected";
        saveConfirmation = "The file already exists. Do you want to overwrite its contents or add new data to it?";
        overwrite = "Overwrite";
        add="Add";
        invalidFileContent = "Invalid content in file";
        differentDevices = "The serial numbers of the devices do not match";
        // The escaped quotes put literal double quotes inside the message.
        deviceDisconnected = "Device disconnected. Click the \"Connect button\"";
        excelFiles = "Excel files (*.xls, *.xlsx)";
        textFiles = "Text files (*.txt)";
        noDataSaved = ": no data saved";
        lastSave = ": last save ";
        softVersion = "Software version: ";
        openFile = "Open file";
        device = "Device:";

        // Vector keeps insertion order, so the headings come out as date, time, result, unit,
        // temperature, in the order added here.
        headersHistory = new Vector<>();
        headersHistory.add("Date");
        headersHistory.add("Time");
        headersHistory.add("Result");
        headersHistory.add("Unit of measurement");
        headersHistory.add("t°C");

        headersZero = new Vector<>();
        headersZero.add("Date");
        headersZero.add("Time");
        headersZero.add("Result");
        headersZero.add("t°C");

        // The unit heading is split into three entries, Unit, of and measurement, giving seven
        // entries against five in headersHistory, so indexes after Result do not match between the
        // two lists.
        headersHistorySpaces = new Vector<>();
        headersHistorySpaces.add("Date");
        headersHistorySpaces.add("Time");
        headersHistorySpaces.add("Result");
        headersHistorySpaces.add("Unit");
        headersHistorySpaces.add("of");
        headersHistorySpaces.add("measurement");
        headersHistorySpaces.add("t°C");

        // These three texts are assigned last, but like the rest they must be set here, since the
        // base class leaves them null.
        synchronizeDateTime = "Synchronize date and time";
        aboutDateTime = "Date and time from your computer will be set on the device";
        dateWasSet = "Date and time was set on the device";

    }

}
