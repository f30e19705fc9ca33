package com.bytedance.ee.bear.bitable.uikit.catalog;

import com.bytedance.ee.bear.bitable.panel.Icon;

/**
 * A row of a base's catalog (a table, a view or a folder of them): its texts, icons and actions,
 * and the tree state the list sets on each bind (level, collapsed).
 */
public class CatalogItemModel {
    public String id;
    public String leftText;
    public Icon leftIcon;
    public Icon rightIcon;
    public Icon rightSecondaryIcon;
    public Integer leftStyle;
    public String clickAction;
    public boolean enableCollapsed;
    public int level;
    public boolean collapsed;
    private boolean selected;

    public boolean isCollapsed() {
        return collapsed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
