/*
 * Mutable holder tying a name, an Integer image value and a page name to a list of Child entries.
 * Each constructor fills only some fields, so the rest stay null until a setter runs.
 */
package com.quadavel.beans;

import java.util.List;

public class Group {

    private String Name;

    private List<Child> Items;

    private Integer Image;
    
    private String pageName;
    
    public Group () {}

    /**
     * Leaves Items null, while the other constructor leaves pageName null, so callers must
     * null-check whichever field was skipped.
     */
    public Group(String Name, String pageName, Integer Image)
    {
        this.Name = Name;
        this.pageName = pageName;
        this.Image = Image;
    }
    
    public Group(String Name, Integer Image, List<Child> Items)
    {
        this.Name = Name;
        this.Image = Image;
        this.Items = Items;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
    
    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public Integer getImage() {
        return Image;
    }

    /**
     * Takes a primitive, so null cannot be restored through this setter even though the field and
     * getter use Integer.
     */
    public void setImage(int Image) {
        this.Image = Image;
    }
    
    public List<Child> getItems() {
        return Items;
    }
    
    public void setItems(List<Child> Items) {
        this.Items = Items;
    }

	/**
	 * pageName is left out of this text.
	 */
	@Override
	public String toString() {
		return "Group{" +
				"Name='" + Name + '\'' +
				", Items=" + Items +
				", Image=" + Image +
				'}';
	}
}
