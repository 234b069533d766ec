/*
 * Finds blocks in a set of touch points. For every team composition loaded from the resource, it
 * tests each ordered triple of points against distance and orientation limits, fits a transform,
 * and assigns the remaining points as members by bit. recognizeInternal converts the points from
 * input units to millimetres using the sensor DPI and runs this search over all compositions. It
 * then sorts the candidates by rising inaccuracy, optionally remaps their kind codes, and converts
 * the blocks back to input units; recognize keeps only the first candidate. The configs list is
 * built once in the constructor and only read afterwards, so all calls share its settings.
 */
package jp.co.dratera.digishot.kift;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * KIFTで意味のあるブロックを認識する。
 * 
 * 設定ファイル内の全チーム構成を対象とし、検出された候補はinaccuracyの小さい順に並べられる。
 */
public class KIFTBlockRecognizer {
    private static Logger log = LoggerFactory.getLogger(KIFTBlockRecognizer.class);
    /**
     * Loaded code definitions, read by the constructor to build configs and later by
     * setupBlockFromPattern, remapCode and estimatePPI.
     */
    private AppConfig appConfig;
    /**
     * One entry per team composition, in the iteration order of getAsTeamCompositions();
     * find_blocks tries them in this order.
     */
    private List<Config> configs; // チーム構成ごとのブロック認識設定

    /**
     * @param blockConfigResourceName ブロック認識設定ファイルのリソース名を指定します。
     */
    public KIFTBlockRecognizer(String blockConfigResourceName) {

        appConfig = AppConfig.loadFromResource(blockConfigResourceName);
        // Runs before the compositions are read below, so each Config is built after the overwrite
        // has been applied.
        appConfig.applyBlockConfigOverwrite();
        configs = new ArrayList<Config>();

        {
            for(TeamComposition composition: appConfig.getAsTeamCompositions().values()) {
                Config config = new Config();
                // Each Config gets scale 1.0 and the shared triangle side margin, so the entries
                // differ only by the composition passed in.
                config.init(1.0, BlockConfig.BLOCK_TRIANGLE_SIDE_MARGIN, composition);
                configs.add(config);
            }
        }

    }

    /**
     * BlockImplの座標をミリメートル単位から入力座標の単位へ変換する。
     */
    private static void convUnitMillimeterToPoint(List<BlockImpl> blocks, double convRate) {
        // Converts in place: each block scales its own geometry, and the list itself is not
        // copied.
        for(BlockImpl block: blocks) {
            block.convertGeometricUnit(convRate);
        }
    }
    /**
     * Builds a new list in which each point is divided by the dots-per-millimetre rate; e.g. rate
     * 10 turns (100, 50) into (10, 5). scalar() creates plain points, so tags and names of the
     * inputs are not carried over.
     */
    private static List<Point2D> convUnitPointToMillimeter(List<Point2D> points, double convRate) {
        List<Point2D> ans = new ArrayList<Point2D>();
        for(Point2D point: points) {
            ans.add(point.scalar(1/convRate));
        }
        return ans;
    }

    /**
     * 渡されたタッチ座標からブロックを探し出す。
     */
    private List<BlockImpl> find_blocks(List<Point2D> points) {
        // One shared output list collects candidates from every composition, so the same touches
        // may yield several candidates from different compositions; nothing here removes
        // duplicates.
        List<BlockImpl> ans = new ArrayList<BlockImpl>();
        for(Config config: configs) {
            log.trace("try composition:{}", config.getName());
            find_patterns(points, ans, config);
        }
        log.debug("Found {} candidate(s)", ans.size());
        return ans;
    }


    /**
     * 渡されたpoint上の全頂点の組から拘束条件を満たすものを調べる
     * @param points 探索対象の座標
     * @param out_blocks 見つかったBlockを格納するリストへの参照
     * @param config ブロック認識設定
     */
    private void find_patterns(List<Point2D> points, List<BlockImpl> out_blocks, Config config) {
        TouchPattern touch_pattern;
        AffineTransformation transform;
        double cmpare_result, inaccuracy, a;

        // At least three points are needed to form the reference triangle; with fewer, this
        // composition contributes no candidates.
        if (points.size() < 3) {
            log.info("touches.size() < BlockConfig.BLOCK_REF_TRIANGLE_POINTS size={}", points.size());
            // Touch Points が 3 未満の場合実行しない
            return;
        }

        touch_pattern = new TouchPattern();
        // Reused as an out-parameter: compute_bit writes the squared distance of the matched point
        // into element 0, which putMember then stores.
        double[] square_distance_out = new double[1]; // Config.compute_bit() に渡す出力用の引数。毎回newしないで済むように変数に保持

        // Points are told apart by identity (==), not by coordinates, so two touches at the same
        // position still count as separate points. Every ordered triple (p0, p1, p2) is tried, so
        // the same three points are examined in several roles.
        for(Point2D point2 : points){
            log.trace("try p2. p2={}", point2);
            for(Point2D point1 : points) {
                log.trace("try p1. p2={}, p1={}", point2, point1);
                if (point1 == point2) {
                    continue;
                }
                a = CalcUtils.ComputeSquaredDistance( point1, point2 );
                // Bounds are on squared distances and half-open: a value equal to min passes, a
                // value equal to max is rejected. The p1-p2 side is checked first so the innermost
                // loop is skipped for pairs that already fail.
                if ((a < config.dist2_1_2_min) || (a >= config.dist2_1_2_max)) {
                    // 拘束条件との矛盾を検出
                    log.trace("reject p1. dist2_1_2={}, min={}, max={}", a, config.dist2_1_2_min, config.dist2_1_2_max);
                    continue;
                }

                for(Point2D point0 : points) {
                    if ((point0 == point2) || (point0 == point1)) {
                        continue;
                    }
                    log.trace("try p0. p2={}, p1={}, p0={}", point2, point1, point0);
                    cmpare_result = CalcUtils.ComputeCrossProduct(point0, point1, point2);
                    // A negative cross product means p0, p1, p2 run in the opposite rotational
                    // sense to the reference, i.e. a mirrored triangle; zero (collinear) is not
                    // rejected here.
                    if (cmpare_result < 0) {
                        // 拘束条件との矛盾を検出
                        // 逆転関係を排除
                        log.trace("reject p0. negative cross_0_1_2={}", cmpare_result);
                        continue;
                    }

                    a = CalcUtils.ComputeSquaredDistance(point0, point1);
                    if ((a < config.dist2_0_1_min) || (a >= config.dist2_0_1_max)) {
                        // 拘束条件との矛盾を検出
                        log.trace("reject p0. dist2_0_1={}, min={}, max={}", a, config.dist2_0_1_min, config.dist2_0_1_max);
                        continue;
                    }

                    a = CalcUtils.ComputeSquaredDistance(point2, point0);
                    if ((a < config.dist2_2_0_min) || (a >= config.dist2_2_0_max)) {
                        // 拘束条件との矛盾を検出
                        log.trace("reject p0. dist2_2_0={}, min={}, max={}", a, config.dist2_2_0_min, config.dist2_2_0_max);
                        continue;
                    }
                    // 拘束条件を満たす座標を発見したので記録する。
                    touch_pattern.clear();
                    touch_pattern.put(0, point0);
                    touch_pattern.put(1, point1);
                    touch_pattern.put(2, point2);
                    // This first transform is fitted to the three apex points only; its inaccuracy
                    // is kept as the uncorrected value handed to setupBlockFromPattern.
                    transform = config.compute_affine_transfomation(touch_pattern, true);
                    inaccuracy = config.compute_inaccuracy(transform, touch_pattern);

                    log.debug("try member. touch_pattern={}", touch_pattern);

                    int detect_count = 3; // 検出した全点数
                    // 他の点も同じmapに登録出来るかチェック
                    for(Point2D point : points) {
                        if ((point == point0) || (point == point1) || (point == point2)) {
                            continue;
                        }

                        // compute_bit maps the point through the transform to a member bit; a
                        // negative result means it fits no slot, and the point is skipped.
                        int bit = config.compute_bit(point.get_x(), point.get_y(), transform, square_distance_out);
                        log.debug("p3 bit={}", bit);

                        if (bit < 0) {
                            continue;
                        }
                        // Two points mapping to the same bit cannot both be members; the first one
                        // in list order keeps the slot.
                        if (touch_pattern.containsKey(bit)){
                            // すでに同じbitが登録されている。(=重複に登録することはできない
                            log.debug("reject p3. already assigned.");
                            continue;
                        }
                        
                        // The count is raised before the limit test, so one point too many leaves
                        // it at full count plus one and ends the loop. The equality check below
                        // then rejects it. E.g. with a full count of 5 and three matching extra
                        // points it reaches 6, breaks, and the pattern is dropped; with only one
                        // extra it stays at 4 and is dropped too.
                        detect_count++;
                        if ( detect_count > config.getFullContactsCount() ) {
                            // 有効点数超過
                            break;
                        }

                        touch_pattern.putMember(bit, point, square_distance_out[0]);
                    }

                    // これ以降はメンバー配置規則と整合性のとれるものだけを出力に加える
                    if (detect_count != config.getFullContactsCount()) {
                        // 点数が一致しないので却下
                        log.debug("reject this pattern. fullContactsCount mismatch detect={}, require={}", detect_count, config.getFullContactsCount());
                        continue;
                    }

                    //
                    // find a valid contacs combination (conforms to member assignment rule).
                    //
                    final boolean inspect_left_only = true;
                    // Builds the block from the members and the triangle transform; a null result
                    // means the member combination breaks the composition's assignment rule.
                    BlockImpl found_block = setupBlockFromPattern(config, touch_pattern, appConfig, inaccuracy, transform, inspect_left_only);
                    if (found_block == null) {
                        // メンバー配置規則とは矛盾している
                        log.debug("reject this pattern. invalid member combination.");
                        continue;
                    }

                    out_blocks.add(found_block);
                }
            }
        }
    }

    /**
     * Replaces each block's code by the canonical one from appConfig and drops blocks whose kind
     * code has no mapping (null). Input order is kept, so a sorted list stays sorted.
     */
    private List<BlockImpl> remapCode(List<BlockImpl> blocks) {
        List<BlockImpl> ret = new ArrayList<>();

        for (BlockImpl block : blocks) {
            Integer canonicalKindCode = appConfig.remapKindCode(block.getKindCode());
            if (canonicalKindCode != null) {
                block.setCode(canonicalKindCode);
                ret.add(block);
                log.debug("remapCode map {} to {}", block.getKindCode(), canonicalKindCode);
            } else {
                log.debug("remapCode delete {}", block.getKindCode());
            }
        }

        return ret;
    }

    /**
     * パターンからブロックを構築する。パターンがメンバー配置規則に合致しない場合はnullを返す。
     * 
     * @param config            Block Configuration
     * @param touch_pattern     パターン認識結果
     * @param appConfig         コード定義ファイルの内容を読み込んだオブジェクト
     * @param inaccuracy        修正前の変換による認識誤差
     * @param best_transform    修正前のアフィン変換
     * @param inspectLeftOnly   パターンからアフィン変換を再計算する際に渡すフラグ
     * @return null             規則に合致する組み合わせが抽出できない場合はnull。
     */
    private static BlockImpl setupBlockFromPattern(Config config, TouchPattern touch_pattern, AppConfig appConfig, double inaccuracy, AffineTransformation best_transform, boolean inspectLeftOnly) {
        // Works in two passes: the "0" centre and rotation come from best_transform, fitted to the
        // three apex points, and the corrected values from a transform refitted to the full
        // pattern including members. Rule checking comes first, so no geometry is computed for
        // rejected patterns.
        final BlockImpl block;

        // check team pushed codes.
        block = new BlockImpl();
        if (! block.inspectPatternAndSetCode( config, touch_pattern, appConfig )) {
            return null;
        }
        block.setMaxSquredMemberDistance( touch_pattern.getMaxSquaredMemberDistance() ); // 抽出された頂点間最大距離を格納

        block.setCenter0( config.compute_center( best_transform ) ); // 修正前座標を代入
        block.setRotation0( best_transform.extract_rotation() );

        final AffineTransformation best_transform1;
        best_transform1 = config.compute_affine_transfomation( touch_pattern, inspectLeftOnly );
        block.set_center( config.compute_center( best_transform1 ) ); // 修正後座標を代入
        block.set_rotation( best_transform1.extract_rotation() );

        block.set_inaccuracy(config.compute_inaccuracy(best_transform1, touch_pattern)); // 修正後の認識誤差を代入
        block.set_inaccuracy0(inaccuracy);

        return block;
    }

    /**
     * @param touch_area_width_inch 接触認識範囲の幅を表す数値。
     * @return 推定ブロックサイズ。
     */
    public double calcBlockSize(double touch_area_width_inch) {
        // Multiplies the width by 40/25.4; e.g. a width of 2.54 gives 4.0.
        final double inches_to_millimeters = 1 / 25.4;
        return touch_area_width_inch * inches_to_millimeters * 40.0;
    }

    /**
     * 推定ヒントに対応するチーム構成からppiを推定します。
     *
     * @return 推測される ppi 値を返します
     * @throws IllegalEstimationHintException 引数 hint で与えられた値が未知の時に送出されます。
     */
    public double estimatePPI(double maxPointDistance, String estimationHint) {

        // extract conf_max_distance
        String name = "0-TeamA0";
        // A null hint keeps the default composition name; "off" skips estimation and returns 0,
        // and any other unlisted hint throws.
        if (estimationHint != null) {
            switch (estimationHint) {
                case "standard/A":
                    name = "0-TeamA0";
                    break;
                case "standard/B":
                    name = "0-TeamB0";
                    break;
                case "exclusive/C":
                    name = "4-TeamC8";
                    break;
                case "exclusive/D":
                    name = "4-TeamD9";
                    break;
                case "off":
                    // 推定を行わない場合は0を返す
                    return 0;
                default:
                    throw new IllegalEstimationHintException("Unknown estimation hint '" + estimationHint + "'");
            }
        }

        TeamComposition conf;

        try {
            conf = appConfig.getTeamComposition(name);
        } catch (NoSuchElementException e) {
            // A listed hint whose composition is absent from the configuration surfaces as a
            // RuntimeException, not as NoSuchElementException.
            throw new RuntimeException("Configuration not found for PPI estimation. hint='" + estimationHint + "'");
        }

        final double conf_max_distance = conf.getMaxDistance();
        log.debug("estimatePPI: maxPointDistance={}, conf_max_mm={}", maxPointDistance, conf_max_distance);

        final double mm_per_inch = 25.4;
        // Ratio of the observed maximum point distance to the composition's maximum distance,
        // times 25.4; e.g. 300 over 50 gives 152.4.
        final double ppi = maxPointDistance / conf_max_distance * mm_per_inch;
        log.debug("estimatePPI: ppin={}", ppi);
        return ppi;
    }

    /**
     * タッチ座標群からブロックの認識を行います。本メソッドが返すリストには、信頼度がもっとも高い解が1つだけ
     * 要素として含まれます。
     * 出力リストはnullではありません。
     *
     * recognizeInternal()は信頼度の高い順に認識結果をリストにして返す一方で、この関数は最も信頼度が
     * 高いものだけを返すように機能が制限された関数です。
     *
     *
     * @param pixels    接触座標の位置を格納するリスト
     * @param dpi       タッチセンサのDPI値
     * @return          認識解のリスト。
     */
    public List<BlockImpl> recognize(List<Point2D> pixels, double dpi) {
        // The list from recognizeInternal is trimmed in place to its first element, the lowest
        // inaccuracy; an empty list is returned unchanged.
        List<BlockImpl> ret = recognizeInternal(pixels, dpi);
        if (ret.size() > 0) {
            // recognizeInternal()は信頼度順にsortされたリストを返すので、ここでは最も信頼度の高い
            // 解だけを取り出し、それ以外を除去する。
            BlockImpl max = ret.get(0);
            ret.clear();
            ret.add(max);
        }
        return ret;
    }

    /**
     * タッチ座標群からブロックの認識を行います。検出された解が複数ある場合、inaccuracyで昇順にソートされたリストを出力します。
     * リストの先頭にある要素ほど信頼性が高い解です。
     * 出力リストはnullではありません。
     */
    public List<BlockImpl> recognizeInternal(List<Point2D> pixels, double dpi) {
        log.debug("start recognizeInternal: points={}", pixels);

        final double dpi_to_dpmm = 1 / 25.4;
        // dpi divided by 25.4 gives dots per millimetre; e.g. 254 dpi is 10 dots per mm, the rate
        // used for both conversions.
        final double dpmm = dpi * dpi_to_dpmm;

        // The search and all Config limits work in millimetres, so points are converted first and
        // blocks converted back at the end with the same rate.
        pixels = convUnitPointToMillimeter(pixels, dpmm);
        List<BlockImpl> block_list;
        block_list = find_blocks( pixels );

        // inaccuracyの昇順にソート
        Collections.sort(block_list, new Comparator<BlockImpl>() {
            @Override
            public int compare(BlockImpl first, BlockImpl second) {
                // The sign of the difference is mapped to -1, 0 or 1; an int cast of the
                // difference would turn any gap below 1 into 0. NaN differences fall through to 0.
                double value = first.get_inaccuracy() - second.get_inaccuracy();
                if ( value < 0 ) {
                    return -1;
                }
                if ( 0 < value ) {
                    return 1;
                }
                return 0;
            }
        });

        // Remapping follows sorting; since remapCode keeps order, the list stays sorted by
        // inaccuracy.
        if (appConfig.isEnableKindCodeRemap()) {
            block_list = remapCode(block_list);
        }

        // Conversion back to input units runs last, after sorting and remapping, so blocks dropped
        // by remapCode are never converted.
        convUnitMillimeterToPoint(block_list, dpmm); // 入力座標の単位に戻す

        if (log.isDebugEnabled()) {
            log.debug("Candidate list: (size={})", block_list.size());
            for(BlockImpl block: block_list) {
                log.debug(" code={}, inaccuracy={}", block.getKindCode(), block.get_inaccuracy());
            }
        }

        return block_list;
    }

}
