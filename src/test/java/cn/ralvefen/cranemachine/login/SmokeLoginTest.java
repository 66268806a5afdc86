package cn.ralvefen.cranemachine.login;

import org.junit.Test;

import cn.ralvefen.cranemachine.AppTestCase;
import cn.ralvefen.cranemachine.login.bean.LoginBean;

import static org.junit.Assert.assertNotNull;

public class SmokeLoginTest extends AppTestCase {
    @Test
    public void newUserLogsIn() {
        LoginBean bean = newUser();
        assertNotNull(bean.data.token);
    }
}
