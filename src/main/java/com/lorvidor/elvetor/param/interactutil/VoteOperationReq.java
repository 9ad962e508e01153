/*
 * Request bean for a vote action on an interaction. The constructor sets the vote type,
 * interaction id, an option string and an action string, and each can later be replaced through
 * its own setter.
 */
package com.lorvidor.elvetor.param.interactutil;

public class VoteOperationReq {

    private int vote_type;
    private long interaction_id;
    private String option;
    private String action;

    /**
     * Does no checks, so a null option or action is stored as given.
     */
    public VoteOperationReq(int vote_type, long interaction_id, String option, String action) {
        this.vote_type = vote_type;
        this.interaction_id = interaction_id;
        this.option = option;
        this.action = action;
    }

    public int getVote_type() {
        return vote_type;
    }

    public void setVote_type(int vote_type) {
        this.vote_type = vote_type;
    }

    public long getInteraction_id() {
        return interaction_id;
    }

    public void setInteraction_id(long interaction_id) {
        this.interaction_id = interaction_id;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
