/*
 * Holds the application configuration that Gson reads from a JSON resource, and turns its named
 * definitions into TeamComposition objects. loadFromResource parses the resource and checks its
 * notice text. The first lookup through getAsTeamCompositions, getTeamComposition or a registry
 * method runs ensureComposed, which cleans the raw lists in preCompose and then builds one
 * composition per definition, keyed both by name and by specifier. remapKindCode builds its own
 * table on first use and parses source codes with this object as the registry, so it can also
 * trigger composition. applyBlockConfigOverwrite writes process-wide BlockConfig values.
 */
package jp.co.dratera.digishot.kift;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

class AppConfig implements KindCode.ContactsPlacementRegistry {
    /**
     * Passed to removeAll to strip every null entry from a list in one call.
     */
    private static Set NULL_SINGLETON_SET = Collections.singleton(null);

    /**
     * Apex candidates for each of the three triangle corners; a definition's apexes[i] is looked
     * up only in the list for corner i.
     */
    private List<Point2D> apex0List;
    private List<Point2D> apex1List;
    private List<Point2D> apex2List;
    /**
     * Named contact layouts, keyed by the name that a definition gives in memberContacts.
     */
    private Map<String, List<Point2D>> memberContactsSet;
    private List<TeamComposingDefinition> teamCompositions;
    /**
     * Both maps stay null until compose runs, and ensureComposed uses compositionNameMap being
     * null as its not-yet-built test.
     */
    private Map<String, TeamComposition> compositionNameMap;
    private Map<TeamCompositionSpecifier, TeamComposition> compositionSpecMap;
    /**
     * Named lists of member names that a definition can reference through validMember; they are
     * not consulted when allowAllMemberCombinations is true.
     */
    private Map<String, List<String>> validMemberCombinations;
    /**
     * Left false when the JSON omits it, in which case validMember names are resolved and must
     * exist.
     */
    private boolean allowAllMemberCombinations;

    private BlockConfigOverwrite blockConfigOverwrite;

    private String copyrightNotice;

    private boolean enableKindCodeRemap;

    private List<KindCodeMapSpecifier> kindCodeRemap;

    /**
     * Built from kindCodeRemap on the first remapKindCode call and reused afterwards.
     */
    private Map<Integer, Integer> kindCodeRemapMap;

    /**
     * Resolves each name in one definition against the parsed lists and maps, and throws a
     * RuntimeException naming the definition when any reference does not resolve.
     */
    private TeamComposition compose(TeamComposingDefinition def) {
        String name = def.getName();

        String contacts = def.getMemberContacts();
        List<Point2D> contactsList = memberContactsSet.get(contacts);
        if(null == contactsList) {
             throw new RuntimeException(
                "Wrong member contacts name. memberContacts=" + contacts +
                ", definitionName=" + name);
        }

        // Exactly three names are required, one per apex list and in the same order.
        String[] apexes = def.getApexes();
        if(3 != apexes.length) {
            throw new RuntimeException(
                "Wrong length of apexes. length=" + apexes.length +
                ", definitionName=" + name);
        }

        Point2D apexDef0;
        Point2D apexDef1;
        Point2D apexDef2;
        // searchApex carries the missing name as its exception message, which is reused here to
        // build an error that also names the definition.
        try {
            apexDef0 = searchApex(apex0List, apexes[0]);
            apexDef1 = searchApex(apex1List, apexes[1]);
            apexDef2 = searchApex(apex2List, apexes[2]);
        } catch(NoSuchElementException e) {
            String notFoundApexName = e.getMessage();
            throw new RuntimeException(
                "Wrong apex name. No def found. name=" + notFoundApexName +
                ", definitionName=" + name);
        }

        // validMemberSet stays null when all combinations are allowed or the definition names
        // none, and TeamComposition receives that null.
        List<String> validMemberSet = null;
        if(!allowAllMemberCombinations && null != def.validMember) {
            validMemberSet = validMemberCombinations.get(def.validMember);
            if(null == validMemberSet) {
                throw new RuntimeException(
                    "Wrong validMember name. No def found. validMember=" + def.validMember);
            }
        }

        TeamComposition cmp = new TeamComposition(
            name,
            apexDef0, apexDef1, apexDef2, contactsList, validMemberSet,
            def.getFullContactsCount());
        return cmp;
    }

    /**
     * Builds both lookup maps from all non-null definitions and stops at the first invalid or
     * clashing one.
     */
    private void compose() {
        // Must run first, because it drops nulls and renumbers the lists that the per-definition
        // compose reads.
        preCompose();
        
        compositionNameMap = new HashMap<String, TeamComposition>(teamCompositions.size());
        compositionSpecMap = new HashMap<TeamCompositionSpecifier, TeamComposition>(teamCompositions.size());

        for(TeamComposingDefinition def : teamCompositions) {
            TeamComposition cmp = compose(def);
            String name = cmp.getName();
            // Names and specifiers are the two lookup keys, so each must be unique. A specifier
            // clash reports both definition names.
            if(compositionNameMap.containsKey(name)) {
                throw new RuntimeException(
                    "Duplicated team composition name. name='" + name + "'");
            }
            TeamCompositionSpecifier spec = cmp.getSpecifier();
            if(compositionSpecMap.containsKey(spec)) {
                String postfix = "'" + name + "' and '" +
                    compositionSpecMap.get(spec).getName() + "'";
                throw new RuntimeException(
                    "Duplicated apexes or fullContactsCount." + "between " + postfix);
            }
            compositionNameMap.put(name, cmp);
            compositionSpecMap.put(spec, cmp);
        }
    }

    /**
     * Lazy entry point, so that every lookup sees the built maps without the loader having to call
     * compose.
     */
    private void ensureComposed() {
        if(null == compositionNameMap) {
            compose();
        }
    }

    static AppConfig loadFromResource(String source) {
        InputStream is = AppConfig.class.getResourceAsStream(source);
        InputStreamReader reader = new InputStreamReader(is);
        AppConfig config;
        try {
            config = new Gson().fromJson(reader, AppConfig.class);
        } finally {
            try {
                reader.close();
            } catch(IOException e) {
                // Nothing more can be done if closing fails.
            }
        }
        if(!"Copyright (c) Example Corp. All rights reserved.".equals(config.copyrightNotice)) {
            throw new RuntimeException("Wrong config content.");
        }

        return config;
    }

    // Removes nulls. Adds attribute, 'index'.
    private void preCompose() {
        apex0List = removeNullAndAddIndex(apex0List);
        apex1List = removeNullAndAddIndex(apex1List);
        apex2List = removeNullAndAddIndex(apex2List);

        // teamCompositions and the member combination lists are edited in place, while the point
        // lists are replaced with new lists.
        teamCompositions.removeAll(NULL_SINGLETON_SET);

        // Adds attribute, 'index'.
        for(String contactsSetName : memberContactsSet.keySet()) {
            // put on a key that is already present only replaces its value, so the key set being
            // iterated keeps the same members.
            List<Point2D> memberContactsList = memberContactsSet.get(contactsSetName);
            List<Point2D> tergetList = memberContactsList;
            memberContactsList = removeNullAndAddIndex(tergetList);

            memberContactsSet.put(contactsSetName, memberContactsList);
        }

        for(List<String> memberCombinations : validMemberCombinations.values()) {
            memberCombinations.removeAll(NULL_SINGLETON_SET);
        }

        // Exactly one non-null apex0 entry must remain, so every definition's first apex name has
        // to match that single entry.
        if(apex0List.size() != 1) {
            throw new RuntimeException("apex0 size must be 1");
        }
    }

    /**
     * Builds a new Point2D from each non-null point and a running index, so the indexes are
     * consecutive from 0 whatever the gaps; for example [A, null, B] gives A with 0 and B with 1.
     */
    private List<Point2D> removeNullAndAddIndex(List<Point2D> src) {
        List<Point2D> result = new ArrayList<Point2D>();

        int idxIn = 0;
        for(Point2D p : src) {
            if(p != null) {
                result.add(new Point2D(p, idxIn));
                ++idxIn;
            }
        }
        return result;
    }

    /**
     * Linear search that returns the first entry with an equal name; it throws
     * NoSuchElementException with the name as its message, for compose to report.
     */
    private Point2D searchApex(List<Point2D> apexList, String name) {
        for(Point2D apex : apexList) {
            if(apex.getName().equals(name)) {
                return apex;
            }
        }
        throw new NoSuchElementException(name);
    }

    /**
     * Writes static BlockConfig fields, so the change reaches every Config initialised afterwards,
     * because Config.init reads BLOCK_CONTACT_RADIUS when it runs. A missing overwrite object or a
     * null field keeps the current value.
     */
    public void applyBlockConfigOverwrite() {
        BlockConfigOverwrite o = blockConfigOverwrite;
        if(o != null) {
            Double d = o.blockContactRadius;
            if(d != null) {
                BlockConfig.BLOCK_CONTACT_RADIUS = d;
            }
            d = o.blockTriangleSideMargin;
            if(d != null) {
                BlockConfig.BLOCK_TRIANGLE_SIDE_MARGIN = d;
            }
        }
    }

    Map<String, TeamComposition> getAsTeamCompositions() {
        ensureComposed();
        return compositionNameMap;
    }
    /**
     * The registry methods delegate to the matching composition; an unknown name or specifier
     * surfaces as NoSuchElementException from getTeamComposition.
     */
    @Override
    public int getMemberIndex(String compositionName, String memberName) {
        TeamComposition cmp = getTeamComposition(compositionName);
        return cmp.getMemberIndex(memberName);
    }
    @Override
    public String getMemberName(TeamCompositionSpecifier compSpec, int memberIndex) {
        TeamComposition cmp = getTeamComposition(compSpec);
        return cmp.getMemberName(memberIndex);
    }
    TeamComposition getTeamComposition(String compositionName) {
        ensureComposed();

        TeamComposition cmp = compositionNameMap.get(compositionName);
        if(null == cmp) {
            String msg = "No such TeamComposition. name='" + compositionName + "'";
            throw new NoSuchElementException(msg);
        }
        return cmp;
    }
    TeamComposition getTeamComposition(TeamCompositionSpecifier compSpec) {
        ensureComposed();

        TeamComposition cmp = compositionSpecMap.get(compSpec);
        if(null == cmp) {
            String msg = "No such TeamComposition. compSpec=" + compSpec;
            throw new NoSuchElementException(msg);
        }
        return cmp;
    }
    @Override
    public String getTeamCompositionName(TeamCompositionSpecifier compSpec) {
        TeamComposition cmp = getTeamComposition(compSpec);
        return cmp.getName();
    }
    @Override
    public TeamCompositionSpecifier getTeamCompositionSpecifier(String compositionName) {
        TeamComposition cmp = getTeamComposition(compositionName);
        return cmp.getSpecifier();
    }

    public boolean isEnableKindCodeRemap() {
        return enableKindCodeRemap;
    }

    /**
     * Returns the target code for a source kind code, building the lookup table from kindCodeRemap
     * on the first call.
     */
    public Integer remapKindCode(int srcCode) {
        if(null == kindCodeRemapMap) {
            kindCodeRemapMap = new HashMap<Integer, Integer>();
            // Null entries are skipped, and when two entries parse to the same source code the
            // later one wins.
            for(KindCodeMapSpecifier spec : kindCodeRemap) {
                if(null == spec) {
                    continue;
                }
                
                // Parsing uses this config as the registry, so the compositions are built here if
                // they were not built already.
                int fromCode = KindCode.parse(spec.getFromString(), this).toInt();
                int toCode = spec.getToInt();
                kindCodeRemapMap.put(fromCode, toCode);
            }
        }

        // Returns null for a code that has no entry.
        return kindCodeRemapMap.get(srcCode);
    }

    /**
     * Optional geometry overrides from the JSON; a null field means the current BlockConfig value
     * is kept.
     */
    static class BlockConfigOverwrite {

        private Double blockContactRadius;
        private Double blockTriangleSideMargin;
    }

    /**
     * Raw definition as read from the JSON; validMember has no getter and compose reads it
     * directly.
     */
    static class TeamComposingDefinition {

        private String name;
        private String[] apexes;
        private String memberContacts;
        private String validMember;
        private int fullContactsCount;
        
        public String[] getApexes() {
            return apexes;
        }

        public int getFullContactsCount() {
            return fullContactsCount;
        }

        public String getMemberContacts() {
            return memberContacts;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * One remap rule, pairing a kind code in string form with the integer code it maps to.
     */
    static class KindCodeMapSpecifier {

        private String fromString;
        private int toInt;
        
        public String getFromString() {
            return fromString;
        }

        public int getToInt() {
            return toInt;
        }
    }
}
