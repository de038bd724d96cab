/*
 * Response type built with the fixed values 0, 27 and -1 plus a sequence and rid. Parsing and
 * writing use JResponse unchanged, and error-message parsing is always requested.
 */
package cn.jpush.proto;

import cn.jiguang.api.JResponse;

import java.nio.ByteBuffer;

public class UpdateRidResponse extends JResponse {

	public UpdateRidResponse(long sequence, long rid) {
		super(0, 27, sequence,
				rid, -1, null);
	}

	@Override
	public String getName() {
		return "UpdateRidResponse";
	}

	@Override
	public void parseBody() {
		super.parseBody();
	}

	@Override
	public String toString() {
		return "[UpdateRidResponse] - " + super.toString();
	}

	@Override
	public void writeBody() {
		super.writeBody();
	}

    public UpdateRidResponse (Object req, ByteBuffer buffer) {
        super (req, buffer);
    }

    @Override
    public boolean isNeedParseeErrorMsg () {
        return true;
    }

}
