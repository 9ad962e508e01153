/*
 * Plain data bean describing one vote interaction and its options, with a getter and a setter for
 * each field. InteractDataUtil keeps lists of it per category and reads the last item's add_time
 * through getAdd_time. InteractVoteItemUtil keeps lists of it per interact id. All times are held
 * as strings, so any parsing or ordering is left to callers.
 */
package com.lorvidor.elvetor.param.interactutil;

import java.util.List;

public class VoteItem {
    private long interaction_id;
    private int interaction_type;
    private String cur_time;
    private String add_time;
    private int participants_count;
    private String title;
    private String description;
    private int vote_type;

    private String end_time;
    /**
     * Held as an int, not a boolean; this class puts no limit on its values.
     */
    private int voted;

    public long getInteraction_id() {
        return interaction_id;
    }

    public void setInteraction_id(long interaction_id) {
        this.interaction_id = interaction_id;
    }

    public int getInteraction_type() {
        return interaction_type;
    }

    public void setInteraction_type(int interaction_type) {
        this.interaction_type = interaction_type;
    }

    public String getCur_time() {
        return cur_time;
    }

    public void setCur_time(String cur_time) {
        this.cur_time = cur_time;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getParticipants_count() {
        return participants_count;
    }

    public void setParticipants_count(int participants_count) {
        this.participants_count = participants_count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getVote_type() {
        return vote_type;
    }
    public String getEnd_time() {
        return end_time;
    }

    /**
     * Returns this, so another call can follow on the same item; setVote_type returns void and
     * cannot be chained.
     */
    public VoteItem setEnd_time(String end_time) {
        this.end_time = end_time;
        return this;
    }



    public void setVote_type(int vote_type) {
        this.vote_type = vote_type;
    }

    public int getVoted() {
        return voted;
    }

    public void setVoted(int voted) {
        this.voted = voted;
    }

    /**
     * Null until setOptions is called; the given list is stored by reference, not copied.
     */
    private List<OptionsBean> options;




    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    /**
     * Static nested, so options can be created without a VoteItem instance.
     */
    public static class OptionsBean {
        private String option_text;
        private int vote_count;
        /**
         * The ratio is a string kept apart from vote_count; nothing here derives one from the
         * other.
         */
        private String vote_ratio;
        private int voted;


        public int getVoted() {
            return voted;
        }

        public OptionsBean setVoted(int voted) {
            this.voted = voted;
            return this;
        }



        public String getOption_text() {
            return option_text;
        }

        public void setOption_text(String option_text) {
            this.option_text = option_text;
        }

        public int getVote_count() {
            return vote_count;
        }

        public void setVote_count(int vote_count) {
            this.vote_count = vote_count;
        }

        public String getVote_ratio() {
            return vote_ratio;
        }

        public void setVote_ratio(String vote_ratio) {
            this.vote_ratio = vote_ratio;
        }
    }
}
