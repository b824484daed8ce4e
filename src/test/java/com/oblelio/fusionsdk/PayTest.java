/*
 * Tests of paying. The SDK is expected to post the order form to the loopback server's /pay/order,
 * take the returned order id and only then call the channel adapter, whose result
 * ChannelAdapterStub.setPayAllowed decides. Order and role builders supply fixed fields that the
 * assertions compare with the form the server recorded. The last test checks when the activation
 * form reaches /activation after init.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.*;

import com.oblelio.fusionsdk.constant.JyMiYue;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.util.deviceutil.DeviceIdUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.channel.ChannelAdapterStub;
import stub.server.FusionServerStub;

public class PayTest extends SdkTestBase {

	/**
	 * Price 0 is used to make the server reject the order; 600 is used for valid orders.
	 */
	private static FsPayParams order(int price) {
		FsPayParams params = new FsPayParams();
		params.setCpOrderId("cp1");
		params.setProductId("gem60");
		params.setProductName("60 gems");
		params.setPrice(price);
		return params;
	}

	private static GameRoleInfo role() {
		GameRoleInfo role = new GameRoleInfo();
		role.setServerId("s1");
		role.setRoleId("r1");
		role.setRoleName("hero");
		return role;
	}

	@Test
	public void payOrdersThenChannelAnswersUnpaid() throws Exception {
		initAgreed();
		FsPayParams params = order(600);
		GameRoleInfo role = role();
		FusionSDK.getInstance().pay(activity, params, role);
		// The order goes over HTTP off the main thread, so this polls for initSuccess plus the pay
		// result.
		assertTrue(waitFor(() -> events.size() == 2, 5000));
		assertEquals("payFailed 2 unpaid", events.get(1));
		// The server builds the id as "FS", fs_app_id, "-", the count of accepted orders, "-", the
		// cp order id: 100, 1 and cp1 give FS100-1-cp1.
		assertEquals("FS100-1-cp1", params.getFsOrderId());
		assertEquals("Fusion Demo", role.getGameName());
		Map<String, String> sent = server.orders.get(0);
		assertEquals(DeviceIdUtil.getInstance().getDeviceId(activity), sent.get("device_id"));
		// The fields are joined in a fixed order; is_sandbox is expected as "1" with the default
		// config, while paySucceedsWhenBillingPays expects "0" after setting it to "yes".
		assertEquals("100 stubchannel cp1 gem60 60 gems 600 1 s1 r1 hero", String.join(" ", List.of("fs_app_id", "sdk_name",
				"cp_order_id", "product_id", "product_name", "price", "is_sandbox", "server_id", "role_id", "role_name").stream().map(sent::get).toList()));
		// tag1 is the channel_tag that initAgreed sets.
		assertTrue(logs("ThirdPartyStub").contains("pay tag1 cp1 600"));
	}

	@Test
	public void paySucceedsWhenBillingPays() throws Exception {
		ChannelAdapterStub.setPayAllowed(true);
		config("is_sandbox", "yes");
		initAgreed();
		FusionSDK.getInstance().pay(activity, order(600), role());
		assertTrue(waitFor(() -> events.size() == 2, 5000));
		assertEquals("paySuccess FS100-1-cp1", events.get(1));
		assertEquals("0", server.orders.get(0).get("is_sandbox"));
	}

	@Test
	public void orderErrorsFailPayWithoutChannel() throws Exception {
		initAgreed();
		// Price 0 fails the server's positive-price check, which answers code 1; pay is expected
		// to fail with that code and message.
		FusionSDK.getInstance().pay(activity, order(0), role());
		assertTrue(waitFor(() -> events.size() == 2, 5000));
		assertEquals("payFailed 1 bad order: cp_order_id and a positive price are needed", events.get(1));

		// Starting and stopping a second server gives a URL whose port has no listener, so the
		// order request fails; up to 15 s are allowed for that failure to reach the listener.
		FusionServerStub down = new FusionServerStub();
		JyMiYue.FS_SDK_URL = down.start();
		down.stop();
		FusionSDK.getInstance().pay(activity, order(600), role());
		assertTrue(waitFor(() -> events.size() == 3, 15000));
		assertTrue(events.get(2), events.get(2).startsWith("payFailed -1 "));
		// The adapter logs every pay it gets, so an empty log shows the channel was never reached
		// after either order error.
		assertTrue(logs("ChannelAdapterStub").isEmpty());

		// A null role is expected to show a toast at once; the reset makes the count that follows
		// start from zero.
		FusionSDK.getInstance().pay(activity, order(600), null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("充值融合SDK失败，"));
		ShadowToast.reset();
		// Turning off error tips must silence that same toast.
		FusionSDK.getInstance().getLocalSave().setIsShowErrTip(false);
		FusionSDK.getInstance().pay(activity, order(600), null);
		idle();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void activationSentFourSecondsAfterInit() throws Exception {
		initAgreed();
		// None within 3.5 s but one within the next 2 s places the send between 3.5 and 5.5 s
		// after init; Map.of equality also demands exactly these five fields and a single
		// activation.
		assertFalse(waitFor(() -> !server.activations.isEmpty(), 3500));
		assertTrue(waitFor(() -> !server.activations.isEmpty(), 2000));
		assertEquals(List.of(Map.of("fs_app_id", "100", "sdk_name", "stubchannel", "device_id", DeviceIdUtil.getInstance().getDeviceId(activity),
				"device_id_type", "oaid", "package_name", "com.oblelio.fusionsdk")), server.activations);
	}
}
