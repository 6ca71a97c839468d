// Stand-in for PinyinSearch (com.pinyinsearch), which no registry here serves; it runs on pinyin4j.
package com.pinyinsearch.model;

import java.util.ArrayList;
import java.util.List;

/** A text and, once parsed by PinyinUtil, the pinyin of each of its characters. */
public class PinyinSearchUnit {

    private final String baseData;
    private final List<String> pinyinUnits = new ArrayList<>();

    public PinyinSearchUnit(String baseData) {
        this.baseData = baseData;
    }

    public String getBaseData() {
        return baseData;
    }

    /** Per character: its pinyin (lower case, no tone) for a Chinese character, else the character. */
    public List<String> getPinyinUnits() {
        return pinyinUnits;
    }
}
