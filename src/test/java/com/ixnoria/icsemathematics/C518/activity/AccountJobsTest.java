package com.ixnoria.icsemathematics.C518.activity;

import static org.junit.Assert.assertEquals;

import com.ixnoria.icsemathematics.C518.Model_class.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void signInOpensChapters() {
        ChapterActivity chapters = Jobs.signIn("asha@example.com", "asha123");
        UserModel user = new UserModel(chapters);
        assertEquals("Asha Rao", user.getUser_name());
        assertEquals("101", user.getUser_id());
    }
}
