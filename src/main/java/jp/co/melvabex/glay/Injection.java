/*
 * Builds each repository by passing its data sources to the repository's static getInstance
 * factory, and each data source is in turn obtained from its own getInstance. Three shapes occur:
 * a repository over a remote source only, a repository over a remote and a local source that also
 * takes a Context, and one repository whose getInstance takes no argument. The Context given to a
 * Context-taking provider goes both to the repository and to its local source, while remote
 * sources are built without one.
 */
package jp.co.melvabex.glay;

import android.content.Context;

import jp.co.melvabex.glay.source.CategoryRepository;
import jp.co.melvabex.glay.source.GroupRepository;
import jp.co.melvabex.glay.source.PlayRepository;
import jp.co.melvabex.glay.source.PlaylistRepository;
import jp.co.melvabex.glay.source.ProductPurchaseRepository;
import jp.co.melvabex.glay.source.SearchRepository;
import jp.co.melvabex.glay.source.StreamRepository;
import jp.co.melvabex.glay.source.local.CategoryLocalDataSource;
import jp.co.melvabex.glay.source.local.GroupLocalDataSource;
import jp.co.melvabex.glay.source.local.PlaylistLocalDataSource;
import jp.co.melvabex.glay.source.local.SearchLocalDataSource;
import jp.co.melvabex.glay.source.remote.CategoryRemoteDataSource;
import jp.co.melvabex.glay.source.remote.GroupRemoteDataSource;
import jp.co.melvabex.glay.source.remote.PlayRemoteDataSource;
import jp.co.melvabex.glay.source.remote.PlaylistRemoteDataSource;
import jp.co.melvabex.glay.source.remote.ProductPurchaseRemoteDataSource;
import jp.co.melvabex.glay.source.remote.SearchRemoteDataSource;
import jp.co.melvabex.glay.source.remote.StreamRemoteDataSource;
import jp.co.melvabex.glay.source.RestoreCodeRepository;
import jp.co.melvabex.glay.source.SubscriberRepository;
import jp.co.melvabex.glay.source.SubscriptionRepository;
import jp.co.melvabex.glay.source.TokenRepository;
import jp.co.melvabex.glay.source.UserMigrationRepository;
import jp.co.melvabex.glay.source.UserRepository;
import jp.co.melvabex.glay.source.remote.RestoreCodeRemoteDataSource;
import jp.co.melvabex.glay.source.remote.SubscriberRemoteDataSource;
import jp.co.melvabex.glay.source.remote.TokenRemoteDataSource;
import jp.co.melvabex.glay.source.remote.UserMigrationRemoteDataSource;
import jp.co.melvabex.glay.source.remote.UserRemoteDataSource;
import jp.co.melvabex.glay.source.BeaconRepository;
import jp.co.melvabex.glay.source.ProductRepository;
import jp.co.melvabex.glay.source.RecommendsRepository;
import jp.co.melvabex.glay.source.remote.BeaconRemoteDataSource;
import jp.co.melvabex.glay.source.remote.ProductRemoteDataSource;
import jp.co.melvabex.glay.source.remote.RecommendsRemoteDataSource;
import jp.co.melvabex.glay.source.LinkRepository;
import jp.co.melvabex.glay.source.NewsRepository;
import jp.co.melvabex.glay.source.local.NewsLocalDataSource;
import jp.co.melvabex.glay.source.remote.LinkRemoteDataSource;
import jp.co.melvabex.glay.source.remote.NewsRemoteDataSource;
import jp.co.melvabex.glay.source.BookRepository;
import jp.co.melvabex.glay.source.local.BookLocalDataSource;
import jp.co.melvabex.glay.source.remote.BookRemoteDataSource;
import jp.co.melvabex.glay.source.LiveRepository;
import jp.co.melvabex.glay.source.PhotoRepository;
import jp.co.melvabex.glay.source.local.LiveLocalDataSource;
import jp.co.melvabex.glay.source.local.PhotoLocalDataSource;
import jp.co.melvabex.glay.source.remote.LiveRemoteDataSource;
import jp.co.melvabex.glay.source.remote.PhotoRemoteDataSource;
import jp.co.melvabex.glay.source.BioRepository;
import jp.co.melvabex.glay.source.DiscoRepository;
import jp.co.melvabex.glay.source.SettingsRepository;
import jp.co.melvabex.glay.source.local.BioLocalDataSource;
import jp.co.melvabex.glay.source.local.DiscoLocalDataSource;
import jp.co.melvabex.glay.source.local.SettingsLocalDataSource;
import jp.co.melvabex.glay.source.remote.BioRemoteDataSource;
import jp.co.melvabex.glay.source.remote.DiscoRemoteDataSource;
import jp.co.melvabex.glay.source.remote.SettingsRemoteDataSource;
import jp.co.melvabex.glay.source.PlanRepository;
import jp.co.melvabex.glay.source.remote.PlanRemoteDataSource;
import jp.co.melvabex.glay.source.StampRepository;
import jp.co.melvabex.glay.source.TicketRepository;
import jp.co.melvabex.glay.source.remote.StampRemoteDataSource;
import jp.co.melvabex.glay.source.remote.TicketRemoteDataSource;
import jp.co.melvabex.glay.source.ARRepository;
import jp.co.melvabex.glay.source.remote.ARRemoteDataSource;
import jp.co.melvabex.glay.source.FCARepository;
import jp.co.melvabex.glay.source.remote.FCARemoteDataSource;
import jp.co.melvabex.glay.source.LiveStreamingRepository;
import jp.co.melvabex.glay.source.remote.LiveStreamingRemoteDataSource;
import jp.co.melvabex.glay.source.CommentRepository;
import jp.co.melvabex.glay.source.remote.CommentRemoteDataSource;
import jp.co.melvabex.glay.source.LikeRepository;
import jp.co.melvabex.glay.source.remote.LikeRemoteDataSource;
import jp.co.melvabex.glay.source.ReactionRepository;
import jp.co.melvabex.glay.source.remote.ReactionRemoteDataSource;
import jp.co.melvabex.glay.source.BlockedUserRepository;
import jp.co.melvabex.glay.source.remote.BlockedUserRemoteDataSource;
import jp.co.melvabex.glay.source.MaliciousUserRepository;
import jp.co.melvabex.glay.source.remote.MaliciousUserRemoteDataSource;

/**
 * Hands each screen its repository, built over the remote data source (and, where one exists, the
 * local cached one).
 */
public class Injection {

    /**
     * Product repository over its remote source only; no Context is needed because nothing local
     * is built.
     */
    public static ProductRepository provideProductRepository() {
        return ProductRepository.getInstance(ProductRemoteDataSource.getInstance());
    }

    /**
     * Recommends repository over its remote source only, built the same way as the product one.
     */
    public static RecommendsRepository provideRecommendsRepository() {
        return RecommendsRepository.getInstance(RecommendsRemoteDataSource.getInstance());
    }

    /**
     * Subscriber repository over SubscriberRemoteDataSource alone; keep it distinct from the
     * subscription provider below, which passes no source.
     */
    public static SubscriberRepository provideSubscriberRepository() {
        return SubscriberRepository.getInstance(SubscriberRemoteDataSource.getInstance());
    }

    /**
     * Unlike every other provider here, getInstance gets no data source at all, so which source
     * the subscription repository uses is settled inside that class and cannot be swapped from
     * here.
     */
    public static SubscriptionRepository provideSubscriptionRepository() {
        return SubscriptionRepository.getInstance();
    }

    /**
     * User repository over the user remote source; the other user-related providers (migration,
     * restore code, token) each get their own separate remote source.
     */
    public static UserRepository provideUserRepository() {
        return UserRepository.getInstance(UserRemoteDataSource.getInstance());
    }

    /**
     * User-migration repository over its own remote source, not the user one.
     */
    public static UserMigrationRepository provideUserMigrationRepository() {
        return UserMigrationRepository.getInstance(UserMigrationRemoteDataSource.getInstance());
    }

    /**
     * Restore-code repository over its own remote source only.
     */
    public static RestoreCodeRepository provideRestoreCodeRepository() {
        return RestoreCodeRepository.getInstance(RestoreCodeRemoteDataSource.getInstance());
    }

    /**
     * Token repository over its remote source only; no Context.
     */
    public static TokenRepository provideTokenRepository() {
        return TokenRepository.getInstance(TokenRemoteDataSource.getInstance());
    }

    /**
     * First of the providers that need a Context: the same Context goes to the repository and to
     * the local source, while the remote source's getInstance takes none.
     */
    public static CategoryRepository provideCategoryRepository(Context context) {
        return CategoryRepository.getInstance(context, CategoryRemoteDataSource.getInstance(), CategoryLocalDataSource.getInstance(context));
    }

    /**
     * Group repository over a remote and a local source, with the Context handled as for
     * categories.
     */
    public static GroupRepository provideGroupRepository(Context context) {
        return GroupRepository.getInstance(context, GroupRemoteDataSource.getInstance(), GroupLocalDataSource.getInstance(context));
    }

    /**
     * Playlist repository: remote plus local playlist source, with the Context passed to both the
     * repository and the local source.
     */
    public static PlaylistRepository providePlaylistRepository(Context context) {
        return PlaylistRepository.getInstance(context, PlaylistRemoteDataSource.getInstance(), PlaylistLocalDataSource.getInstance(context));
    }

    /**
     * Search repository: remote plus local search source; a Context is required even though only
     * the local source and the repository use it.
     */
    public static SearchRepository provideSearchRepository(Context context) {
        return SearchRepository.getInstance(context, SearchRemoteDataSource.getInstance(), SearchLocalDataSource.getInstance(context));
    }

    /**
     * Stream repository over the stream remote source only; no local copy is wired in.
     */
    public static StreamRepository provideStreamRepository() {
        return StreamRepository.getInstance(StreamRemoteDataSource.getInstance());
    }

    /**
     * Play repository over its remote source only.
     */
    public static PlayRepository providePlayRepository() {
        return PlayRepository.getInstance(PlayRemoteDataSource.getInstance());
    }

    /**
     * Product-purchase repository over its own remote source, separate from the product provider
     * above.
     */
    public static ProductPurchaseRepository provideProductPurchaseRepository() {
        return ProductPurchaseRepository.getInstance(ProductPurchaseRemoteDataSource.getInstance());
    }

    /**
     * Beacon repository over its remote source only.
     */
    public static BeaconRepository provideBeaconRepository() {
        return BeaconRepository.getInstance(BeaconRemoteDataSource.getInstance());
    }

    /**
     * News repository: remote plus local news source, both given the caller's Context.
     */
    public static NewsRepository provideNewsRepository(Context context) {
        return NewsRepository.getInstance(context, NewsRemoteDataSource.getInstance(), NewsLocalDataSource.getInstance(context));
    }

    /**
     * Link repository over its remote source only, although the news provider beside it has a
     * local source.
     */
    public static LinkRepository provideLinkRepository() {
        return LinkRepository.getInstance(LinkRemoteDataSource.getInstance());
    }

    /**
     * Book repository: remote plus local book source, with the Context passed to both the
     * repository and the local source.
     */
    public static BookRepository provideBookRepository(Context context) {
        return BookRepository.getInstance(context, BookRemoteDataSource.getInstance(), BookLocalDataSource.getInstance(context));
    }

    /**
     * Photo repository: remote plus local photo source, with the same Context handling.
     */
    public static PhotoRepository providePhotoRepository(Context context) {
        return PhotoRepository.getInstance(context, PhotoRemoteDataSource.getInstance(), PhotoLocalDataSource.getInstance(context));
    }

    /**
     * Live repository: remote plus local live source; distinct from the live-streaming provider
     * further down, which is remote-only.
     */
    public static LiveRepository provideLiveRepository(Context context) {
        return LiveRepository.getInstance(context, LiveRemoteDataSource.getInstance(), LiveLocalDataSource.getInstance(context));
    }

    /**
     * Bio repository: remote plus local source, sharing one Context.
     */
    public static BioRepository provideBioRepository(Context context) {
        return BioRepository.getInstance(context, BioRemoteDataSource.getInstance(), BioLocalDataSource.getInstance(context));
    }

    /**
     * Disco repository: remote plus local source, sharing one Context.
     */
    public static DiscoRepository provideDiscoRepository(Context context) {
        return DiscoRepository.getInstance(context, DiscoRemoteDataSource.getInstance(), DiscoLocalDataSource.getInstance(context));
    }

    /**
     * Settings repository: remote plus local settings source; the last of the Context-taking
     * providers in this class.
     */
    public static SettingsRepository provideSettingsRepository(Context context) {
        return SettingsRepository.getInstance(context, SettingsRemoteDataSource.getInstance(), SettingsLocalDataSource.getInstance(context));
    }

    /**
     * Plan repository over its remote source only.
     */
    public static PlanRepository providePlanRepository() {
        return PlanRepository.getInstance(PlanRemoteDataSource.getInstance());
    }

    /**
     * Ticket repository over its remote source only.
     */
    public static TicketRepository provideTicketRepository() {
        return TicketRepository.getInstance(TicketRemoteDataSource.getInstance());
    }

    /**
     * Stamp repository over its remote source only.
     */
    public static StampRepository provideStampRepository() {
        return StampRepository.getInstance(StampRemoteDataSource.getInstance());
    }

    /**
     * Built over ARRemoteDataSource alone, the same remote-only pattern as the providers around
     * it.
     */
    public static ARRepository provideARRepository() {
        return ARRepository.getInstance(ARRemoteDataSource.getInstance());
    }

    /**
     * Built over FCARemoteDataSource alone, remote-only.
     */
    public static FCARepository provideFCARepository() {
        return FCARepository.getInstance(FCARemoteDataSource.getInstance());
    }

    /**
     * Live-streaming repository over its remote source only, with no Context and no local source,
     * unlike the live provider above.
     */
    public static LiveStreamingRepository provideLiveStreamingRepository() {
        return LiveStreamingRepository.getInstance(LiveStreamingRemoteDataSource.getInstance());
    }

    /**
     * Comment repository over its remote source only.
     */
    public static CommentRepository provideCommentRepository() {
        return CommentRepository.getInstance(CommentRemoteDataSource.getInstance());
    }

    /**
     * Like repository over its remote source only.
     */
    public static LikeRepository provideLikeRepository() {
        return LikeRepository.getInstance(LikeRemoteDataSource.getInstance());
    }

    /**
     * Reaction repository over its remote source only.
     */
    public static ReactionRepository provideReactionRepository() {
        return ReactionRepository.getInstance(ReactionRemoteDataSource.getInstance());
    }

    /**
     * Blocked-user repository over its remote source only.
     */
    public static BlockedUserRepository provideBlockedUserRepository() {
        return BlockedUserRepository.getInstance(BlockedUserRemoteDataSource.getInstance());
    }

    /**
     * Malicious-user repository over its remote source only; like every remote-only provider, it
     * can be called without a Context.
     */
    public static MaliciousUserRepository provideMaliciousUserRepository() {
        return MaliciousUserRepository.getInstance(MaliciousUserRemoteDataSource.getInstance());
    }
}
