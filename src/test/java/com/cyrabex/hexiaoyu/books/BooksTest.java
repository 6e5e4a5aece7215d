/*
 * Exercises the book and reading-planet screens for the seeded member and parent accounts. Each
 * test launches the screen straight from an intent, waits for the RecyclerViews to fill from the
 * test server, and taps rows once they are laid out. The reading test follows a book the whole way
 * through: download and unzip into the files directory, the reader, recent reads, and the server
 * history.
 */
package com.cyrabex.hexiaoyu.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.book.BookCatalogListActivity;
import com.cyrabex.hexiaoyu.ui.activity.book.BookDetailActivity;
import com.cyrabex.hexiaoyu.ui.activity.book.RecentReadsActivity;
import com.cyrabex.hexiaoyu.ui.activity.book.SearchBookActivity;
import com.cyrabex.hexiaoyu.ui.activity.planet.AlbumBookDetailActivity;
import com.cyrabex.hexiaoyu.ui.activity.planet.AlbumListActivity;
import com.cyrabex.hexiaoyu.ui.activity.planet.PlanetHomeActivity;
import com.cyrabex.hexiaoyu.ui.activity.planet.SelfAlbumInfoActivity;
import com.cyrabex.hexiaoyu.ui.dialog.planet.AlbumLockDialog;
import com.cyrabex.hexiaoyu.ui.dialog.planet.PlanetFirstEntryDialog;
import com.cyrabex.hexiaoyu.ui.fragment.homepage.ShelfBookListFragment;
import com.cyrabex.hexiaoyu.ui.fragment.homepage.VipMainFragment;
import com.ellabook.saassdk.EllaReaderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/** The book and reading-planet jobs, each from the screen the user opens. */
public class BooksTest extends BooksTestBase {

    /**
     * The book id is passed as a long extra named bookId.
     */
    static Intent detail(long bookId) {
        return new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookId", bookId);
    }

    @Test
    public void memberSeesShelvesAndCatalogBooks() throws Exception {
        signIn(MEMBER);
        // VipMainFragment needs an activity to host it, so it is attached to RecentReadsActivity's
        // content view and committed at once.
        RecentReadsActivity host = launch(RecentReadsActivity.class, new Intent());
        VipMainFragment vip = new VipMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, vip).commitNow();
        // The shelves are nested two fragment levels deep, so the check walks the children's
        // children for a ShelfBookListFragment whose list has at least one row.
        waitFor(() -> {
            for (Fragment f : vip.getChildFragmentManager().getFragments())
                for (Fragment area : f.getChildFragmentManager().getFragments())
                    if (area instanceof ShelfBookListFragment && area.getView() != null
                            && count(area.getView().findViewById(R.id.recyclerview)) > 0) return true;
            return false;
        });

        BookCatalogListActivity catalog = launch(BookCatalogListActivity.class, new Intent());
        RecyclerView books = catalog.findViewById(R.id.recyclerview_books);
        // The catalog should show two tabs and at least one book.
        waitFor(() -> count(catalog.findViewById(R.id.recyclerview_tab)) == 2 && count(books) > 0);
    }

    @Test
    public void bookDetailShowsTheBook() throws Exception {
        signIn(MEMBER);
        BookDetailActivity screen = launch(BookDetailActivity.class, detail(3));
        waitFor(() -> "三只小猪".contentEquals(((TextView) screen.findViewById(R.id.book_title_tv)).getText()));
    }

    @Test
    public void searchFindsBooksAndEmptySearchIsRefused() throws Exception {
        signIn(MEMBER);
        SearchBookActivity screen = launch(SearchBookActivity.class, new Intent());
        EditText input = screen.findViewById(R.id.search_et);
        // A search action on an empty field should add no result fragment.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(300);
        assertTrue("empty keyword must not search", screen.getSupportFragmentManager().getFragments().isEmpty());

        input.setText("小猪");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentById(R.id.seach_result_container);
            // The search for the keyword should return exactly one book.
            return f != null && f.getView() != null && count(f.getView().findViewById(R.id.recyclerview)) == 1;
        });
    }

    @Test
    public void readingDownloadsUnzipsOpensAndListsTheBook() throws Exception {
        signIn(MEMBER);
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // Registers StatFs figures for the files directory: 1,048,576 blocks in total, free and
        // available. Space checks against that directory therefore see room to spare.
        ShadowStatFs.registerStats(files, 1 << 20, 1 << 20, 1 << 20);
        BookDetailActivity screen = launch(BookDetailActivity.class, detail(5));
        waitFor(() -> "拔萝卜".contentEquals(((TextView) screen.findViewById(R.id.book_title_tv)).getText()));

        tap(screen, R.id.download_progress_rl);
        Intent reader = started(EllaReaderActivity.class);
        // The book's files are unzipped under ellabook/B1005 before the reader starts.
        assertTrue(new File(files, "ellabook/B1005/book.json").isFile());
        assertTrue(new File(files, "ellabook/B1005/page6.png").isFile());
        EllaReaderActivity book = launch(EllaReaderActivity.class, reader);
        // Taps the reader's root view at most six times, stopping as soon as the reader finishes.
        for (int i = 0; i < 6 && !book.isFinishing(); i++) {
            tap(((android.view.ViewGroup) book.findViewById(android.R.id.content)).getChildAt(0));
        }
        assertTrue(book.isFinishing());

        RecentReadsActivity recent = launch(RecentReadsActivity.class, new Intent());
        waitFor(() -> count(recent.findViewById(R.id.recyclerview)) > 0);
        // The server's reading history should now include the book's id.
        String json = post("v1/membership/getHistoryByPage", new com.google.gson.JsonObject(), sid()).toString();
        assertTrue(json, json.contains("B1005"));
    }

    @Test
    public void planetHomeShowsTheInvitationAlbum() throws Exception {
        signIn(PARENT);
        PlanetHomeActivity screen = launch(PlanetHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlanetHomeActivity.class).putExtra("albumId", 2L));
        // Album 2 should load its name and exactly two books.
        waitFor(() -> "组队读绘本".contentEquals(((TextView) screen.findViewById(R.id.tv_album_name)).getText())
                && count(screen.findViewById(R.id.book_recyclerview)) == 2);
        // the team card fills its member slots, and a first visit has shown the planet's entry dialog
        waitFor(() -> ((android.view.ViewGroup) screen.findViewById(R.id.ll_members)).getChildCount() > 0
                && !PlanetFirstEntryDialog.isFirstEntry());
    }

    @Test
    public void freeAlbumListsItsBooksAndOpensOne() throws Exception {
        signIn(PARENT);
        SelfAlbumInfoActivity screen = launch(SelfAlbumInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelfAlbumInfoActivity.class).putExtra("albumId", 1L));
        RecyclerView books = screen.findViewById(R.id.book_recyclerview);
        waitFor(() -> count(books) == 2);
        // The list has to be laid out before it has child views to tap; the first row should open
        // the album's book page.
        tap(laidOut(books).getChildAt(0));
        started(AlbumBookDetailActivity.class);
    }

    @Test
    public void albumListShowsAnOpenAlbumsReadingProgress() throws Exception {
        signIn(PARENT); // the free album is open, none of its two books read yet
        AlbumListActivity screen = launch(AlbumListActivity.class, new Intent());
        RecyclerView albums = screen.findViewById(R.id.recyclerview);
        waitFor(() -> count(albums) == 4); // three albums and the list's closing cell
        // The progress label reads 0 of 2 books finished for the open album.
        assertNotNull(findText(laidOut(albums), "读完0/2"));
    }

    @Test
    public void lockedAlbumRefusesItsBooks() throws Exception {
        signIn(PARENT);
        SelfAlbumInfoActivity screen = launch(SelfAlbumInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelfAlbumInfoActivity.class).putExtra("albumId", 3L));
        RecyclerView books = screen.findViewById(R.id.book_recyclerview);
        waitFor(() -> count(books) == 2);
        laidOut(books);
        // The row is taken by adapter position 0 after layout, which is the locked album's first
        // book.
        tap(books.findViewHolderForAdapterPosition(0).itemView);
        settle(200);
        boolean locked = false;
        // The lock dialog is a fragment, so the test finds it by scanning the fragment manager
        // rather than the shown dialogs.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) locked |= f instanceof AlbumLockDialog;
        Intent next = nextStarted();
        // If anything was started, the message names the component that opened.
        assertNull("no book page opens: " + (next == null ? "" : next.getComponent()), next);
        assertTrue("the lock dialog shows: " + screen.getSupportFragmentManager().getFragments(), locked);
    }
}
