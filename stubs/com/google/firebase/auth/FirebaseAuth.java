// Stand-in for Firebase Auth: a plain sign-in service whose email and password accounts are kept in
// memory for the life of the process. Results come back as real Tasks.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** Creates the account and signs it in; fails for an email that already has one. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // No email format or six-character password check here, unlike Firebase, which fails such
        // a create.
        if (users.containsKey(email)) {
            return Tasks.forException(new Exception("The email address is already in use"));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        users.put(email, user);
        passwords.put(email, password);
        return signedIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!password.equals(passwords.get(email))) {
            return Tasks.forException(new Exception("Wrong email or password"));
        }
        return signedIn(users.get(email));
    }

    public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        boolean known = users.containsKey(email);
        return Tasks.forResult(() -> known ? Collections.singletonList("password") : Collections.emptyList());
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
