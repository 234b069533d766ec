/*
 * Holds one team layout: three guest points and a list of named full members, merged into one list
 * where guests are tagged 0–2 and members 3 onward. The constructor's steps depend on their order:
 * merge the points, map members by name and reject duplicate names, store the full contact count,
 * build the specifier, parse the allowed member combinations (this needs the name map and the
 * count), then compute the largest distance from a guest. Callers turn a touch pattern into
 * members re-tagged from 0 with extractSortedMembersWithMemberIndex, then check that combination
 * with isValidMembers.
 */
package jp.co.dratera.digishot.kift;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * インスタンスごとにフルコンタクトの数、ゲストのコンタクトが異なる可能性がある
 */
class TeamComposition {
    private static Logger log = LoggerFactory.getLogger(TeamComposition.class);
    /**
     * Splits a definition such as "a-b-c" into the three member names a, b and c.
     */
    static final Pattern validMembersSeparater = Pattern.compile("-");

    private String name;

    // 引数でもらったgest (3要素) と引数のfullMembersを一つのリストとしたもの
    // Point2Dのtagの値は0始まり
    private List<Point2D> contactsCombinedList;

    // 引数でもらったfullMembersをmember nameでアクセスできるようにしたもの
    private Map<String, Point2D> membersNameMap;

    // フルコンタクトの数
    private int fullContactsCount;

    // フルコンタクトの数とゲストのtagから作るspecifier
    private TeamCompositionSpecifier specifier;

    // このチーム構成のメンバーの組み合わせのうち正当(valid)であると判断されたもの
    private Set<MemberSpecifier> validMembersSet;

    // ゲストとcontactsCombinedListの各点との間の最大距離
    private double maxDistance;

    /**
     * Throws RuntimeException on duplicate member names, on a wrong name count in validMembers, or
     * when the farthest point from a guest is not a guest. An unknown name in validMembers throws
     * NoSuchElementException.
     */
    public TeamComposition(String name, Point2D gest0, Point2D gest1, Point2D gest2,
                           List<Point2D> fullMembers, List<String> validMembers,
                           int fullContactsCount) {

        this.name = name;

        // merge primary and secondary list
        {
            // The first 3 tags are the guest slots, so with two full members the tags are guests
            // 0, 1, 2 and then members 3 and 4.
            int base = 3;
            List<Point2D> buf = new ArrayList<>(fullMembers.size()+base);
            buf.add(new Point2D(gest0, 0));
            buf.add(new Point2D(gest1, 1));
            buf.add(new Point2D(gest2, 2));
            int tag = base;
            for (Point2D p : fullMembers) {
                buf.add(new Point2D(p, tag));
                tag++;
            }
            // The list is wrapped as unmodifiable, so callers of getContactsList cannot add,
            // remove or reorder entries.
            this.contactsCombinedList = Collections.unmodifiableList(buf);
        }

        // cachize full members name map
        {
            this.membersNameMap = new HashMap<>();
            for (Point2D p : fullMembers) {
                this.membersNameMap.put(p.getName(), p);
            }
            // HashMap.put overwrites an existing name, so a smaller map means a repeated name. For
            // example, the names a, b, a give a size of 2 against 3 members.
            if (this.membersNameMap.size() != fullMembers.size()) {
                throw new RuntimeException("Member contacts don't have each unique name");
            }
        }

        // This must be set before parseValidMembers runs, because that method reads it through
        // getFullContactsCount.
        this.fullContactsCount = fullContactsCount;

        // specifierの生成
        this.specifier = new TeamCompositionSpecifier(this.fullContactsCount,
                gest0.get_tag(), gest1.get_tag(), gest2.get_tag());

        // validMembersSetの生成
        this.validMembersSet = parseValidMembers(validMembers);

        // update member statistics
        this.maxDistance = this.calcMaxDistance();
    }

    /**
     * コンストラクタで最大距離を計算する処理
     * 最も離れた2点が両方ともゲストでなければ例外
     */
    private double calcMaxDistance() {
        // Starting at -1 lets the first squared distance, which is never negative, replace it and
        // record both indexes.
        double max_distance = -1;
        int p0i = -1;
        int p1i = -1;
        // Only guests are used as the first point. Each is compared with every entry, including
        // the other guests and itself at distance zero.
        for (int i = 0; i < 3; i++) { // for gest
            Point2D p0 = this.contactsCombinedList.get(i);

            for (int j = 0; j < this.contactsCombinedList.size(); j++) {
                Point2D p1 = this.contactsCombinedList.get(j);
                double distance = p0.calculate_squared_distance(p1);
                // The strict comparison keeps the first pair found when distances tie.
                if (distance > max_distance) {
                    max_distance = distance;
                    p0i = i;
                    p1i = j;
                }
            }

        }
        if (p0i == -1 || p1i == -1) {
            throw new RuntimeException("Illegal TeamComposition. Check contactsCombinedList size." +
                    " name=" + this.getName());
        }

        String msg = "p0i=" + p0i + ", p1i=" + p1i + ", p0n=" + this.contactsCombinedList.get(p0i).getName() + ", p1n=" + this.contactsCombinedList.get(p1i).getName();

        log.trace("{} max distance={}, {}", this.name, max_distance, msg);

        // The loop bounds keep p0i below 3, so this rejects the layout when the point farthest
        // from any guest is a full member.
        if (p0i >= 3 || p1i >= 3) {
            throw new RuntimeException("Illegal TeamComposition. Check max distance." +
                    " name=" + this.getName() + ", " + msg
            );
        }

        // Comparisons use squared distances, so the square root is taken only once, on the winner.
        return Math.sqrt(max_distance);
    }

    /**
     * touch patternを引数でもらって、最後のfull contacts部分を切り出し、Member順をソート
     */
    List<Point2D> extractSortedMembersWithMemberIndex(TouchPattern touch_pattern) {
          // Throws Error, not an exception, when the pattern size differs from fullContactsCount.
          if (touch_pattern.size() != this.getFullContactsCount()) {
              throw new Error("not equal touch_pattern.size()=" + touch_pattern.size() +
                      ", getFullContactsCount()=" + this.getFullContactsCount());
          }

        // extract members map portion
        List<Map.Entry<Integer, Point2D>> members_entry_list = new ArrayList<>();
        for (Map.Entry<Integer, Point2D> x : touch_pattern.entrySet()) {
            // tagが3以上の要素 (> 2) がゲスト以外
            int tag = x.getKey();
            // Keys 0–2 are the guest tags, matching contactsCombinedList.
            if (tag <= 2) continue; // skip guests (gest is tag 0-2)
            members_entry_list.add(x);
        }

        // ソートして
        Collections.sort(members_entry_list, new Comparator<Map.Entry<Integer, Point2D>>() {
            @Override
            public int compare(Map.Entry<Integer, Point2D> one, Map.Entry<Integer, Point2D> ano) {
                // Sorts in ascending key order, so keys 5, 3, 4 become 3, 4, 5.
                return one.getKey() - ano.getKey();
            }
        });

        // 要素を取り出し
        List<Point2D> r = new ArrayList<>();
        for (Map.Entry<Integer, Point2D> e : members_entry_list) {
            int idx = e.getKey();
            Point2D p = e.getValue();
            // Subtracting the 3 guest slots turns sorted keys 3, 4, 5 into member indexes 0, 1, 2.
            r.add(new Point2D(p, idx-3)); // member indexへ切り替え
        }
        return r;
    }

    // ================
    // getter area

    /**
     * contactsCombinedListを取得
     */
    public List<Point2D> getContactsList() {
        return this.contactsCombinedList;
    }

    /**
     * フルコンタクトの数を返す
     */
    public int getFullContactsCount() {
        return this.fullContactsCount;
    }

    /**
     * ゲストからの最大距離を返す
     */
    public double getMaxDistance() {
        return this.maxDistance;
    }

    /**
     * nameよりメンバーの情報を返す
     */
    public Point2D getMemberContactByName(String name) {
        Point2D p = this.membersNameMap.get(name);
        // A missing name raises NoSuchElementException instead of returning null.
        if (p == null) {
            throw new NoSuchElementException("name='" + name + "'");
        }
        return p;
    }

    /**
     * nameからメンバーIDを検索
     */
    public int getMemberIndex(String name) {
        Point2D contact = this.getMemberContactByName(name);
        // Returns the tag the point carried in the fullMembers argument, not its tag in
        // contactsCombinedList.
        int member_index = contact.get_tag();
        return member_index;
    }

    /**
     * member nameを取得
     */
    public String getMemberName(int member_index) {
        // Skips the 3 guest slots in the merged list. An index outside the member range makes
        // List.get throw IndexOutOfBoundsException.
        Point2D contact = this.contactsCombinedList.get(member_index + 3);
        return contact.getName();
    }

    /**
     * team composition nameを返す
     */
    public String getName() {
        return this.name;
    }

    /**
     * team composition specifierを返す
     */
    public TeamCompositionSpecifier getSpecifier() {
        return this.specifier;
    }

    /**
     * メンバーの組み合わせがvalidMembersSetに含まれるか判定
     *
     * @param orderedMembers チーム構成と合っていることが確定しているメンバー組み合わせ
     */
    boolean isValidMembers(List<Point2D> orderedMembers) {
        // validMembersSetが指定されていなければ、どのような組み合わせでもvalid
        if (this.validMembersSet == null)
            return true;

        // どれかに合致していればvalid
        int size = orderedMembers.size();
        // Tags are copied in list order, so the MemberSpecifier reflects each member's position.
        // An ordered list such as the one from extractSortedMembersWithMemberIndex is expected.
        int[] tagValues = new int[size];
        for (int i = 0; i < size; i++) {
            Point2D p2d = orderedMembers.get(i);
            tagValues[i] = p2d.get_tag();
        }
        MemberSpecifier current = new MemberSpecifier(tagValues);
        return this.isValidMembers(current);
    }

    /**
     * メンバーの組み合わせがvalidMembersSetに含まれるか判定
     */
    boolean isValidMembers(MemberSpecifier spec) {
        // validMembersSetが指定されていなければ、どのような組み合わせでもvalid
        if (this.validMembersSet == null)
            return true;

        // どれかに合致していればvalid
        boolean contained = this.validMembersSet.contains(spec);
        // HashSet.contains matches through MemberSpecifier's equals and hashCode.
        log.trace("isValidMembers: spec={} contains={}", spec, contained);
        return contained;
    }

    /**
     * "-"区切りのメンバー名の定義をMemberSpecifierの集合に変換する
     */
    Set<MemberSpecifier> parseValidMembers(List<String> member_specifiers) {
        // A null list means no restriction, and both isValidMembers overloads then return true.
        if (member_specifiers == null)
            return null;

        Set<MemberSpecifier> result = new HashSet<>();
        // Each definition must hold fullContactsCount minus 3 names. For example, a count of 6
        // needs three names, as in "a-b-c".
        final int toalNumberOfMembers = this.getFullContactsCount() - 3;

        for (String ms : member_specifiers) {
            String[] names = TeamComposition.validMembersSeparater.split(ms);
            if (names.length != toalNumberOfMembers) {
                String msg = "Invalid counts of element in valid member definition." +
                        " expect " + toalNumberOfMembers + " but " + names.length +
                        " definition='" + ms + "'";
                throw new RuntimeException(msg);
            }

            int[] member_indexes = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                // Each name is resolved through membersNameMap, so an unknown name throws
                // NoSuchElementException from getMemberContactByName.
                int member_index = this.getMemberIndex(names[i]);
                member_indexes[i] = member_index;
            }

            // The set merges definitions whose MemberSpecifiers are equal.
            result.add(new MemberSpecifier(member_indexes));
        }

        return result;
    }
}
