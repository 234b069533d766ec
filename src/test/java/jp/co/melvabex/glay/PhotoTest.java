/*
 * A Robolectric test that opens the photo section from the home screen, pages the photo grid,
 * opens the gallery at the tapped photo, swipes it and saves the shown photo. The badge flag is
 * set before launch and must be cleared by the click. The save runs only after the write
 * permission is granted and the public pictures folder exists, and it is judged by the dialog that
 * follows and by the files in that folder.
 */
package jp.co.melvabex.glay;

import android.Manifest;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import jp.co.melvabex.glay.photo.PhotoActivity;
import jp.co.melvabex.glay.photo.PhotoGalleryActivity;
import jp.co.melvabex.glay.top.TopActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
    }

    @Test
    public void theGridPagesAndAPhotoOpensTheGalleryThatSwipesAndSavesTheShownPhoto() {
        // Setting the flag before launch makes the home entry show its badge.
        new ResumeDataStorage(RuntimeEnvironment.getApplication()).setPhotoBadge("1");
        TopActivity top = AppTestSupport.launch();
        View entry = AppTestSupport.entry(top, R.string.menu_photo);
        assertEquals(View.VISIBLE, entry.findViewById(R.id.menuBadge).getVisibility());
        AppTestSupport.click(entry);
        // A new storage object on the home screen's context reads the flag as stored, after the
        // click.
        assertNull(new ResumeDataStorage(top).getPhotoBadge());

        PhotoActivity photos = AppTestSupport.next(PhotoActivity.class);
        RecyclerView grid = photos.findViewById(R.id.rcv_Photo);
        // 9 photos a page: the second page (3 more) comes as the grid scrolls; a row shows loading.
        AppTestSupport.waitUntil("the first page", () -> grid.getAdapter().getItemCount() >= 10);
        grid.scrollBy(0, 200);
        // 9 + 3 photos plus the loading row give 13.
        AppTestSupport.waitUntil("the second page", () -> grid.getAdapter().getItemCount() == 13);

        // Grid position 4 is the fifth photo, so the gallery opens at pager index 4 with the title
        // "Photo 5".
        AppTestSupport.click(grid.findViewHolderForAdapterPosition(4).itemView);
        PhotoGalleryActivity gallery = AppTestSupport.next(PhotoGalleryActivity.class);
        ViewPager pager = gallery.findViewById(R.id.gallery_pager);
        TextView title = gallery.findViewById(R.id.txtTitle);
        assertEquals(4, pager.getCurrentItem());
        assertEquals("Photo 5", title.getText().toString());
        // Setting the page changes the title at once, with no wait: index 5 shows "Photo 6".
        pager.setCurrentItem(5);
        assertEquals("Photo 6", title.getText().toString());

        // The user lets the app write to the pictures folder, which the device has.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder is created so the save has somewhere to write; the check below counts its
        // files.
        pictures.mkdirs();
        AppTestSupport.click(gallery.findViewById(R.id.imgV_dlPhoto));
        // The save is done only when the result dialog with its OK button is shown.
        AppTestSupport.waitUntil("the saved dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogOk) != null);
        // The folder starts empty, so exactly one file means one saved photo.
        assertEquals(1, pictures.listFiles().length);
    }
}
