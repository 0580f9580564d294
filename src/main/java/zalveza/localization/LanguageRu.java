/*
 * Supplies the Russian texts by assigning every inherited field of Language in the constructor,
 * mirroring LanguageEn field for field so one instance can stand in for the other. Each new
 * instance builds its own three header Vectors.
 */
package zalveza.localization;

import java.util.Vector;

public class LanguageRu extends Language {

    public LanguageRu(){

        portIsOpen = "Открыт порт: ";
        error = "Ошибка";
        info = "Справка";
        failOpenPort = "Не удалось открыть порт";
        notConnected = "Убедитесь, что прибор подключен";
        disconnect = "Отключить";
        connect = "Подключить";
        refreshPorts = "Обновить список портов";
        history ="История";
        uploadHistory = "Загрузить историю";
        scales = "Шкалы";
        settings = "Настройки";
        save = "Сохранить";
        load = "Загрузить";
        measurement = "Измерения";
        zero = "Ноль";
        calibrationTab = "Калибровка";
        yes = "Да";
        no = "Нет";
        cancel = "Отмена";
        fileName = "Имя файла:";
        fileType = "Тип файла:";
        upFolder = "На уровень выше";
        newFolder = "Создать папку";
        listFiles = "Список";
        details = "Подробно";
        // Unlike the English Home, this label is the Russian word for desktop; only the text
        // differs, the field and its getter are the same.
        homeFolder = "Рабочий стол";
        allFiles = "Все файлы";
        chooseFile = "Выбор файла";
        invalidFileFormat = "Выбранный файл не поддерживается. Допустимые расширения файла: xls, xlsx, txt";
        chooseLanguage = "Выберите язык: ";
        failOpenFile = "Не удается открыть файл. Возможно, он не существует или открыт в другой программе";
        noReply = "Не удается получить ответ от прибора. Убедитесь, что он подключен и выйдите на главный экран";
        noDevice = "Устройство не обнаружено";
        saveConfirmation = "Файл уже существует. Вы хотите перезаписать его содержимое или дополнить?";
        overwrite = "Перезаписать";
        add="Дополнить";
        invalidFileContent = "Недопустимое содержимое файла";
        differentDevices = "Серийные номера устройств не совпадают";
        // The quoted button name here is the same text as the connect label assigned above.
        deviceDisconnected = "Устройство не подключено. Нажмите кнопку \"Подключить\"";
        excelFiles = "Файлы Excel (*.xls, *.xlsx)";
        textFiles = "Текстовые файлы (*.txt)";
        // Unlike its English counterpart, this value ends with a trailing space as well as
        // starting with ': '.
        noDataSaved = ": данные не сохранены ";
        lastSave = ": последнее сохранение ";
        softVersion = "Версия ПО: ";
        openFile = "Открыть файл";
        device = "Прибор:";

        headersHistory = new Vector<>();
        headersHistory.add("Дата");
        headersHistory.add("Время");
        headersHistory.add("Результат");
        headersHistory.add("Единица измерения");
        headersHistory.add("t°C");

        headersZero = new Vector<>();
        headersZero.add("Дата");
        headersZero.add("Время");
        headersZero.add("Результат");
        headersZero.add("t°C");

        // The unit heading splits into two words here, so this list has six entries while the
        // English one has seven, and code reading it cannot assume a fixed length across
        // languages.
        headersHistorySpaces = new Vector<>();
        headersHistorySpaces.add("Дата");
        headersHistorySpaces.add("Время");
        headersHistorySpaces.add("Результат");
        headersHistorySpaces.add("Единица");
        headersHistorySpaces.add("измерения");
        headersHistorySpaces.add("t°C");

        // Texts for setting the device clock from the computer's date and time, shown as the
        // action label, its explanation and the confirmation.
        synchronizeDateTime = "Синхронизировать дату и время";
        aboutDateTime = "Дата и время с вашего компьютера будут установлены на приборе";
        dateWasSet = "Дата и время были установлены на приборе";

    }

}
