// Stand-in for Realm's RealmFileException (see io/realm/Realm.java).
package io.realm.exceptions;

public class RealmFileException extends RuntimeException {
}
