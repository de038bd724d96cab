/*
 * Stand-in H5 pages (served by the local server stand-in at /h5/): the page side of the app's JS bridge.
 * Page -> app: jkexdoc:// urls (a hybrid call is jkexdoc://hybrid?content={action,type,data,callBackId}).
 * App -> page: jsOnMessage(msg), pajkOnMessage(msg), pajkCallBackMessage(id, result, err),
 * and the lifecycle calls jsOnBack, jsPaused, jsOnReshow, pajkGoBack.
 */
var bridge = { seq: 0, callbacks: {}, received: [] };

function show(text) {
  bridge.received.push(text);
  var log = document.getElementById('log');
  if (log) {
    var line = document.createElement('div');
    line.textContent = text;
    log.insertBefore(line, log.firstChild);
  }
}

/* Opens an app scheme without leaving the page. */
function openScheme(name, content) {
  var url = 'jkexdoc://' + name + (content === undefined ? '' : '?content=' + encodeURIComponent(
      typeof content === 'string' ? content : JSON.stringify(content)));
  var frame = document.createElement('iframe');
  frame.style.display = 'none';
  frame.src = url;
  document.body.appendChild(frame);
  setTimeout(function () { document.body.removeChild(frame); }, 200);
  return url;
}

/* A HybridPlugin call; the callback gets (result, err) from pajkCallBackMessage. */
function hybrid(action, type, data, callback) {
  var id = String(++bridge.seq);
  if (callback) bridge.callbacks[id] = callback;
  return openScheme('hybrid', { action: action, type: type, data: data || {}, callBackId: id });
}

function jsOnMessage(msg) { show('jsOnMessage ' + JSON.stringify(msg)); }
function pajkOnMessage(msg) { show('pajkOnMessage ' + JSON.stringify(msg)); }
function pajkCallBackMessage(id, result, err) {
  show('callback ' + id + ' ' + JSON.stringify(result) + ' err=' + err);
  var cb = bridge.callbacks[String(id)];
  delete bridge.callbacks[String(id)];
  if (cb) cb(result, err);
}
function pajkGoBack() { show('pajkGoBack'); history.length > 1 ? history.back() : hybrid(9, 8); }
window.jsOnBack = function () { show('jsOnBack'); };
window.jsPaused = function () { show('jsPaused'); };
window.jsOnReshow = function () { show('jsOnReshow'); };
