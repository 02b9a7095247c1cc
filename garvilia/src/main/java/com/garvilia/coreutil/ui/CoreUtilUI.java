/*
 * Keeps a process-wide night-mode flag behind a lazily created singleton and switches Swing's
 * UIManager colors between a black-and-white night palette and a light-blue day palette.
 * setNightModeOn applies the matching palette, fires a bound "nightModeOn" change to registered
 * listeners, and only then stores the new value. The static isNightMode and setNightMode helpers
 * go through getInstance, so listeners added to that instance hear changes made through them.
 * Colors are written as UIManager defaults, which Swing reads when a component's UI is installed.
 * limitStringLength is a standalone string helper.
 */
package com.garvilia.coreutil.ui;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

public class CoreUtilUI implements Serializable {
    
    /**
     * Created on the first getInstance call. setInstance can replace it, and each instance has its
     * own listener list.
     */
    private static CoreUtilUI instance = null;
    /**
     * Bound Property Names
     */
    public static final String PROP_NIGHTMODEON = "nightModeOn";
    /**
     * Bound Properties
     */
    protected Boolean nightModeOn = false;
          
    /**
     * Getter for current NightModeOn
     * @return Current value of NightModeOn
     */
    public Boolean getNightModeOn() {
            return nightModeOn;
    }
    
    /**
     * The constructor is private, so this method and setInstance are the only ways to obtain an
     * instance.
     */
    public static CoreUtilUI getInstance() {
        if (instance == null) {
            instance = new CoreUtilUI();
        }
        return instance;
    }

    /**
     * Listeners registered on the previous instance are not moved over. Passing null makes the
     * next getInstance create a fresh instance with nightModeOn false.
     */
    public static void setInstance(CoreUtilUI instance) {
        CoreUtilUI.instance = instance;
    }
    /**
     * Setter for NightModeOn
     * @param night New value of NightModeOn
     */
    public void setNightModeOn(Boolean night) {
        // A null argument throws NullPointerException when it is unboxed, before any palette or
        // state changes.
        if (night) {
            setNightLAF();
        } else {
            setDayLAF();
        }
        // The event fires before the field is updated, so a listener calling getNightModeOn during
        // the callback still sees the old value. PropertyChangeSupport sends no event when the old
        // and new values are equal.
        propertyChangeSupport.firePropertyChange(CoreUtilUI.PROP_NIGHTMODEON, this.nightModeOn, night);
        this.nightModeOn = night;
    }
       
    /**
     * The PropertyChangeSupport provides a standard way for a Listener to
     * register or unregister itself from this ViewModel. Also used by the
     * setters to notify any listening components that a property has changed.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Registers a PropertyChangeListener with this ViewModel.
     * @param listener PropertyChangeListener listener that wants to be notified when a property changes
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        this.propertyChangeSupport.addPropertyChangeListener(listener);
    }
    
    /**
     * Unregisters a PropertyChangeListener from this ViewModel.
     * @param listener PropertyChangeListener listener that no longer wants to be notified
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }
    
    static Set<Map.Entry<Object,Object>> UIDefault = null;
    
    /**
     * Static, so it only changes UIManager colors. It does not touch nightModeOn or notify
     * listeners, and any exception from UIManager is swallowed.
     */
    public static void setNightLAF() {
        if (UIDefault == null) {
            UIDefault = UIManager.getLookAndFeelDefaults().entrySet();
        }
        try {
            
            UIManager.put("Panel.foreground",ColorUIResource.WHITE);
            UIManager.put("Panel.background",ColorUIResource.BLACK);
            UIManager.put("Panel.border",ColorUIResource.WHITE);
            UIManager.put("Label.foreground", ColorUIResource.WHITE);
            UIManager.put("Text.foreground", ColorUIResource.WHITE);
            UIManager.put("Text.background", ColorUIResource.BLACK);
            UIManager.put("Button.foreground", ColorUIResource.GRAY);
            UIManager.put("Button.background", ColorUIResource.BLACK);
            UIManager.put("TextArea.foreground", ColorUIResource.WHITE);
            UIManager.put("TextArea.background", ColorUIResource.BLACK);
            UIManager.put("TextArea.caretForeground", ColorUIResource.WHITE);
            UIManager.put("TextField.foreground", ColorUIResource.WHITE);
            UIManager.put("TextField.background", ColorUIResource.BLACK);
            UIManager.put("TextField.caretForeground",ColorUIResource.WHITE);
            UIManager.put("List.background", ColorUIResource.BLACK);
            UIManager.put("FormattedTextField.background", ColorUIResource.BLACK);
            UIManager.put("FormattedTextField.foreground", ColorUIResource.WHITE);
            UIManager.put("Table.foreground", ColorUIResource.WHITE);
            UIManager.put("Table.background", ColorUIResource.BLACK);
            UIManager.put("CheckBox.foreground", ColorUIResource.WHITE);
            UIManager.put("CheckBox.background", ColorUIResource.BLACK);
            UIManager.put("CheckBox.interiorBackground", ColorUIResource.BLACK);
            UIManager.put("TitledBorder.titleColor", ColorUIResource.WHITE);
            UIManager.put("TitledBorder.border", ColorUIResource.WHITE);
            UIManager.put("TitledBorder.color", ColorUIResource.WHITE);
            UIManager.put("OptionPane.messageForeground", ColorUIResource.WHITE);
            UIManager.put("OptionPane.background", ColorUIResource.BLACK);
            UIManager.put("Slider.foreground", ColorUIResource.WHITE);
            UIManager.put("Slider.background", ColorUIResource.BLACK);
            UIManager.put("ToolBar.background", ColorUIResource.BLACK);
            // Values are ColorUIResource instances, which marks them as look-and-feel resources
            // rather than colors a component set explicitly.
            UIManager.put("FileChooser.listViewBackground",ColorUIResource.GRAY);
        } catch (Exception e) {
            // ignore error
        }
    }

    private CoreUtilUI() {
    }

    /**
     * Unlike setNightLAF, this is an instance method.
     */
    public void setDayLAF() {
        if (UIDefault == null) {
            UIDefault = UIManager.getLookAndFeelDefaults().entrySet();
        }
        try {
            // restore all old values
            Set<Map.Entry<Object, Object>> entries = UIManager.getLookAndFeelDefaults().entrySet();
            // UIManager.put writes to the defaults layer that overrides the look-and-feel layer.
            // Copying every look-and-feel value into that layer therefore replaces the night
            // colors for each key the look and feel defines. Keys it does not define keep whatever
            // setNightLAF put there unless they are set again below.
            for (Map.Entry entry : entries) {
                UIManager.put(entry.getKey(), entry.getValue());
            }

            // now change a few
            final Color talonBlueBackground = new Color(209, 228, 255);
            // The day palette uses light blue (RGB 209, 228, 255) for backgrounds and black for
            // foregrounds, with a white file-chooser list.
            UIManager.put("Panel.foreground",ColorUIResource.BLACK);
            UIManager.put("Panel.background",talonBlueBackground);
            UIManager.put("Label.foreground", ColorUIResource.BLACK);
            UIManager.put("Text.foreground", ColorUIResource.BLACK);
            UIManager.put("Text.background", talonBlueBackground);
            UIManager.put("Button.foreground", ColorUIResource.BLACK);
            UIManager.put("Button.background", talonBlueBackground);
            UIManager.put("CheckBox.foreground", ColorUIResource.BLACK);
            UIManager.put("CheckBox.background", talonBlueBackground);
            UIManager.put("CheckBox.interiorBackground", talonBlueBackground);
            UIManager.put("OptionPane.messageForeground", ColorUIResource.BLACK);
            UIManager.put("OptionPane.background", talonBlueBackground);
            UIManager.put("Slider.foreground", ColorUIResource.BLACK);
            UIManager.put("Slider.background",talonBlueBackground);
            UIManager.put("ToolBar.background", talonBlueBackground);
            UIManager.put("FileChooser.listViewBackground",ColorUIResource.WHITE);            
        } catch (Exception ex) {
            // ignore error
        }
    }
    
    /**
     * Returns false until night mode is first set, because the field starts at false. The instance
     * is created if it does not exist yet.
     */
    public static boolean isNightMode() {
        CoreUtilUI mui = getInstance();
        return mui.getNightModeOn();
    }
    
    /**
     * The primitive argument is boxed, so the null case in setNightModeOn cannot arise here.
     */
    public static void setNightMode(boolean val) {
        CoreUtilUI mui = getInstance();
        mui.setNightModeOn(val);
    }
    

    /**
     * Example: "abcdef" with limit 3 gives "abc", and a limit of 0 gives "". Null comes back as
     * null. A negative limit makes substring throw, and the catch returns val unchanged.
     */
    public static String limitStringLength(String val, int valLimit){
        String result = val;
        try {
            if (result != null) {
                if (result.length() > valLimit) {
                    result = result.substring(0, valLimit);
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }
}
