// Stand-in for Realm's RealmError (see io/realm/Realm.java).
package io.realm.exceptions;

public class RealmError extends Error {
}
