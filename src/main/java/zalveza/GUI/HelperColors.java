/*
 * Holds the shared font and color palette, and sets Swing's global defaults before windows are
 * built. setUITheme installs the Nimbus look and feel, optionally overrides its colors with a dark
 * palette and custom internal-frame painters, then applies Russian button texts through
 * setLanguage. setLanguage only writes localized strings into UIManager keys that option panes and
 * file choosers read. Components pick up UIManager defaults when their UI is installed, so these
 * calls affect components created after them.
 */
package zalveza.GUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Painter;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import zalveza.localization.Language;
import zalveza.localization.LanguageRu;

public class HelperColors {

    /**
     * Single font reused for buttons, labels, combo boxes and tabs across the GUI, and for option
     * pane buttons through setUITheme.
     */
    public static final Font font = new Font("TimesRoman", Font.PLAIN, 20);

    /**
     * Palette used by the theme keys and the internal frame painters below; blackLight, greyMedium
     * and white are also reused for tab and check box colors.
     */
    public static final Color white = new Color(255, 255, 255);
    public static final Color greyLight = new Color(235, 235, 235);
    public static final Color greyMedium = new Color(160, 160, 160);
    public static final Color greyDark = new Color(95, 105, 110);
    public static final Color blackDark = new Color(0, 0, 0);
    public static final Color blackLight = new Color(60, 60, 60);
    public static final Color greyGradientBright = new Color(65, 70, 75);
    public static final Color greyGradientDark = new Color(38, 38, 38);
    public static final Color greyGradientLight = new Color(43, 43, 43);
    public static final Color blueBright = new Color(0, 176, 240);

    /**
     * Nimbus is installed whether or not dark is set, and Russian dialog texts are applied in both
     * cases. If any step throws, the exception is caught and the remaining steps, including
     * setLanguage, are skipped.
     */
    public static void setUITheme(boolean dark) {
        //Установка темной цветовой палитры для всех элементов интерфейса.
        try {
            // The look and feel must be set first: getLookAndFeelDefaults below returns the table
            // of the installed look and feel, so entries put before this call would land in the
            // previous one's table.
            UIManager.setLookAndFeel(new NimbusLookAndFeel());
            if (dark) {
                // UIManager.put writes to the developer defaults, which take precedence over look
                // and feel defaults for the same key.
                UIManager.put("MenuItem.foreground", greyLight);
                UIManager.put("MenuItem.selectionForeground", greyLight);
                UIManager.put("Menu.foreground", greyLight);
                UIManager.put("Menu.foreground", greyLight);
                UIManager.put("MenuBar.selectionForeground", greyLight);
                UIManager.put("MenuBar.foreground", greyLight);
                UIManager.put("TabbedPane.background", greyMedium);
                UIManager.put("TabbedPane.unselectedBackground", greyMedium);
                UIManager.put("Table.textForeground", Color.white);
                // These are Nimbus's primary and base color keys, from which its painters derive
                // most component colors.
                UIManager.put("control", greyGradientBright);
                UIManager.put("info", greyGradientDark);
                UIManager.put("nimbusBase", greyGradientLight);
                UIManager.put("nimbusAlertYellow", new Color(248, 187, 0));
                UIManager.put("nimbusDisabledText", greyGradientDark);
                UIManager.put("nimbusFocus", blueBright);
                UIManager.put("nimbusGreen", new Color(176, 179, 50));
                UIManager.put("nimbusInfoBlue", blueBright);
                UIManager.put("nimbusLightBackground", new Color(87, 94, 102));
                UIManager.put("nimbusOrange", new Color(191, 98, 4));
                UIManager.put("nimbusRed", new Color(169, 46, 34));
                UIManager.put("nimbusSelectedText", new Color(255, 255, 255));
                UIManager.put("nimbusSelectionBackground", new Color(66, 139, 221));
                UIManager.put("text", new Color(230, 230, 230));
                UIManager.put("nimbusBlueGrey", greyGradientDark);

                //Отрисовка фона внутренних окон
                UIManager.getLookAndFeelDefaults().put("InternalFrame[Enabled+WindowFocused].backgroundPainter", new Painter() {
                    @Override
                    public void paint(Graphics2D g, Object c, int w, int h) {
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        g.setStroke(new BasicStroke(1.0f));
                        g.setColor(greyMedium);
                        g.drawRoundRect(3, 0, w - 6, h, 15, 15);
                        g.setColor(greyDark);
                        g.drawRoundRect(3, 1, w - 6, h - 1, 15, 15);
                        g.setColor(greyGradientLight);
                        g.fillRoundRect(3, 2, w - 6, h - 2, 15, 15);
                        g.setColor(Color.black);
                        g.drawRoundRect(3, 0, w - 6, h, 15, 15);
                    }
                });

                // Same drawing for enabled frames without focus, so a frame looks the same whether
                // or not it has focus.
                UIManager.getLookAndFeelDefaults().put("InternalFrame[Enabled].backgroundPainter", new Painter() {
                    @Override
                    public void paint(Graphics2D g, Object c, int w, int h) {
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        g.setStroke(new BasicStroke(1.0f));
                        g.setColor(greyMedium);
                        g.drawRoundRect(3, 0, w - 6, h, 15, 15);
                        g.setColor(greyDark);
                        g.drawRoundRect(3, 1, w - 6, h - 1, 15, 15);
                        g.setColor(greyGradientLight);
                        g.fillRoundRect(3, 2, w - 6, h - 2, 15, 15);
                        g.setColor(Color.black);
                        g.drawRoundRect(3, 0, w - 6, h, 15, 15);
                    }
                });

                // These entries, including state-qualified keys such as
                // CheckBox[Enabled].textForeground, go straight into the installed look and feel's
                // table rather than the developer defaults.
                UIManager.getLookAndFeelDefaults().put("CheckBox.background", blackLight);
                UIManager.getLookAndFeelDefaults().put("CheckBox[Enabled].textForeground", white);
                UIManager.getLookAndFeelDefaults().put("CheckBox.foreground", white);
                UIManager.getLookAndFeelDefaults().put("CheckBox[Enabled].background", blackLight);
                UIManager.getLookAndFeelDefaults().put("RadioButton[Enabled].textForeground", white);
                UIManager.getLookAndFeelDefaults().put("Label.foreground", white);
                UIManager.getLookAndFeelDefaults().put("TableHeader.foreground", white);

                UIManager.getLookAndFeelDefaults().put("TabbedPane.tabAreaBackground", blackLight);
                UIManager.getLookAndFeelDefaults().put("TabbedPane.selected", greyMedium);
                UIManager.getLookAndFeelDefaults().put("TabbedPane.background", blackDark);
                UIManager.getLookAndFeelDefaults().put("TabbedPane.foreground", white);
                UIManager.getLookAndFeelDefaults().put("TabbedPane.border", blackLight);
                UIManager.getLookAndFeelDefaults().put("TabbedPane.contentAreaColor", blackLight);
                UIManager.getLookAndFeelDefaults().put("TabbedPane.shadow", blackLight);

                // Wrapping in ColorUIResource marks the color as supplied by the look and feel, so
                // components treat it as a default that a later UI update may replace.
                UIManager.getLookAndFeelDefaults().put("InternalFrame.inactiveTitleForeground", new ColorUIResource(white));

                UIManager.getLookAndFeelDefaults().put("OptionPane.foreground", new ColorUIResource(white));
                UIManager.getLookAndFeelDefaults().put("OptionPane.messageForeground", new ColorUIResource(white));

                UIManager.getLookAndFeelDefaults().put("ComboBox.foreground", white);

            }
            // Runs for both palettes, after Nimbus is installed, so dialogs start with Russian
            // button texts until setLanguage is called with another language.
            setLanguage(new LanguageRu());
            UIManager.put("OptionPane.buttonFont", font);
        } catch (Exception e) {
        }
    }

    /**
     * Takes effect for option panes and file choosers created afterwards; dialogs already shown
     * keep their texts. The cancel text is shared by the option pane and file chooser keys.
     */
    public static void setLanguage(Language language) {
        UIManager.put("OptionPane.yesButtonText", language.getYes());
        UIManager.put("OptionPane.noButtonText", language.getNo());
        UIManager.put("OptionPane.cancelButtonText", language.getCancel());

        UIManager.put("FileChooser.cancelButtonText", language.getCancel());
        UIManager.put("FileChooser.saveButtonText", language.getSave());
        UIManager.put("FileChooser.openButtonText", language.getLoad());
        UIManager.put("FileChooser.fileNameLabelText", language.getFileName());
        UIManager.put("FileChooser.filesOfTypeLabelText", language.getFileType());
        UIManager.put("FileChooser.lookInLabelText", "");
        UIManager.put("FileChooser.upFolderToolTipText", language.getUpFolder());
        UIManager.put("FileChooser.newFolderToolTipText", language.getNewFolder());
        UIManager.put("FileChooser.listViewButtonToolTipText", language.getListFiles());
        UIManager.put("FileChooser.detailsViewButtonToolTipText", language.getDetails());
        UIManager.put("FileChooser.homeFolderToolTipText", language.getHomeFolder());
        UIManager.put("FileChooser.acceptAllFileFilterText", language.getAllFiles());
    }
}
