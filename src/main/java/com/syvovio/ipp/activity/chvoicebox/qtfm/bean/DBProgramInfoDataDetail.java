/*
 * Plain holder for a list of DBProgramInfoDataDetailPodcaster entries and a program_count, and
 * unlike its sibling beans it has no Parcel support. An unset program_count reads as 0 and an
 * unset list as null.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import java.util.List;

public class DBProgramInfoDataDetail {
    private List<DBProgramInfoDataDetailPodcaster> podcasters;
    private int program_count;

    public List<DBProgramInfoDataDetailPodcaster> getPodcasters() {
        return podcasters;
    }

    public void setPodcasters(List<DBProgramInfoDataDetailPodcaster> podcasters) {
        this.podcasters = podcasters;
    }

    public int getProgram_count() {
        return program_count;
    }

    public void setProgram_count(int program_count) {
        this.program_count = program_count;
    }
}
