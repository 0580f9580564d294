/*
 * Central tabbed area holding the history and settings tabs; it subscribes to SettingsTab's
 * language bus and renames the tabs when the language changes.
 */
package zalveza.GUI;

import com.google.common.eventbus.Subscribe;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import zalveza.GUI.historyTab.HistoryTab;
import zalveza.localization.Language;
import zalveza.localization.LanguageRu;

public class WorkingWindow extends JPanel {

    private HistoryTab historyTab;
    private ScalesTab scalesTab = new ScalesTab();
    private SettingsTab settingsTab;
    private JTabbedPane tabs;
    private Language language = new LanguageRu();

    public WorkingWindow() {
        setLayout(new BorderLayout());
        // Subscribes before any settings tab exists; the bus is static, so no instance is needed.
        SettingsTab.subscribe(this);
        historyTab = new HistoryTab();
        settingsTab = new SettingsTab();
        tabs = new JTabbedPane(JTabbedPane.TOP);
        tabs.setFont(HelperColors.font);
        tabs.addTab(language.getHistory(), historyTab);
        tabs.addTab(language.getSettings(), settingsTab);
        add(tabs, BorderLayout.CENTER);
    }

    @Subscribe
    public void onMessageEvent(Language language) {
        this.language = language;
        // Titles are addressed by position, so indices 0 and 1 must follow the addTab order in the
        // constructor.
        tabs.setTitleAt(0, language.getHistory());
        tabs.setTitleAt(1, language.getSettings());
    }
}
