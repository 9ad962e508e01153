/*
 * Holds a favorite comment, a vote option string, and a comment text with its data, each set and
 * read through its own accessors; clear drops all four.
 */
package com.lorvidor.elvetor.param.interactutil;

public class InteractLoginInfo {
    VoteCommentData favoriteVoteComment;
    String option;
    String commentStr;
    VoteCommentData commentData;

    public InteractLoginInfo() {
    }

    public void setFavoriteComment(VoteCommentData favoriteVoteComment) {
        this.favoriteVoteComment = favoriteVoteComment;
    }

    public VoteCommentData getFavoriteVoteComment() {
        return favoriteVoteComment;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getOption() {
        return option;
    }
    /**
     * Sets the comment text and its data in one call; clear nulls both together as well.
     */
    public void setCommentAddData(String commentStr,VoteCommentData commentData){
        this.commentStr=commentStr;
        this.commentData=commentData;
    }

    public String getCommentStr() {
        return commentStr;
    }

    public VoteCommentData getCommentData() {
        return commentData;
    }

    /**
     * Each null check only guards a null assignment, so the result is the same as nulling all four
     * fields.
     */
    public void clear(){
        if(favoriteVoteComment!=null) {
            favoriteVoteComment=null;
        }
        if(option!=null){
            option=null;
        }
        if(commentStr!=null){
            commentStr=null;
        }
        if(commentData!=null){
            commentData=null;
        }
    }
}
