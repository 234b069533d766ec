/*
 * Shared photo repository that holds a context plus remote and local photo sources. Every getPhoto
 * call goes straight to the remote source, and the context and local source are not consulted.
 */
package jp.co.melvabex.glay.source;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.photo.PhotoApiResponse;

import rx.Observable;

public class PhotoRepository implements PhotoDataSource {

    private static PhotoRepository INSTANCE = null;

    private final Context context;

    private final PhotoDataSource photoRemoteDataSource;

    private final PhotoDataSource photoLocalDataSource;


    private PhotoRepository(Context context, PhotoDataSource photoRemoteDataSource, PhotoDataSource photoLocalDataSource) {
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.photoRemoteDataSource = $Gson$Preconditions.checkNotNull(photoRemoteDataSource);
        this.photoLocalDataSource = $Gson$Preconditions.checkNotNull(photoLocalDataSource);
    }

    /**
     * The first call creates the instance after null-checking all three arguments; later calls
     * return it and ignore what they pass.
     */
    public static PhotoRepository getInstance(Context context, PhotoDataSource photoRemoteDataSource, PhotoDataSource photoLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new PhotoRepository(context, photoRemoteDataSource, photoLocalDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<PhotoApiResponse> getPhoto(Integer page, Integer pageSize) {
        // page and pageSize pass through unchanged, null included, since they are boxed Integers.
        return photoRemoteDataSource.getPhoto(page, pageSize);
    }
}
