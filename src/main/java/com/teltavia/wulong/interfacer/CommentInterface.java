package com.teltavia.wulong.interfacer;

/**
 * A page with a comment bar: the bar asks its host to pick a picture or take a photo.
 */
public interface CommentInterface {

    void goToCommentGallery();

    void takePhoto();
}
