/*
 * Describes one entry of a chapter catalog as strings: its name, level, id, counts and a node
 * flag, with public fields and matching accessors. Entries hold no child list, so any nesting is
 * expressed only by a parent_id that matches another entry's id.
 */
package com.sybelia.student_eng.math.bean;

import java.io.Serializable;

public class ChapterLevelBean implements Serializable {

    public String name = "";
    /**
     * Level is a string, so any ordering or comparison by level must parse it first.
     */
    public String level = "";
    //知识点数量
    public String keshi_number = "";
    //父亲节点的id
    public String parent_id = "";
    //章节下面知识点的数量
    public String node_number = "";

    public String id = "";
    /**
     * The only field with a non-empty default, so an entry reads as is_node "1" unless setIs_node
     * changes it.
     */
    public String is_node = "1";

    /**
     * Prints all seven fields in declaration order, each one quoted.
     */
    @Override
    public String toString() {
        return "ChapterLevelBean{" +
                "name='" + name + '\'' +
                ", level='" + level + '\'' +
                ", keshi_number='" + keshi_number + '\'' +
                ", parent_id='" + parent_id + '\'' +
                ", node_number='" + node_number + '\'' +
                ", id='" + id + '\'' +
                ", is_node='" + is_node + '\'' +
                '}';
    }

    public String getIs_node() {
        return is_node;
    }

    public void setIs_node(String is_node) {
        this.is_node = is_node;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeshi_number() {
        return keshi_number;
    }

    public void setKeshi_number(String keshi_number) {
        this.keshi_number = keshi_number;
    }

    public String getNode_number() {
        return node_number;
    }

    public void setNode_number(String node_number) {
        this.node_number = node_number;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
